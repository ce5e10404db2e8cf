/*
 * Binds each Suggestion to an item_suggestion row, showing its title and its end time formatted as
 * yyyy-MM-dd.
 */
package cn.com.telvabex.interestgroup.adapter.labour;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.enersunlibrary.util.AbDateUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.entity.Suggestion;

/**
 * 征求意见的Adapter
 * <p/>
 */
public class SuggestionAdapter extends BGARecyclerViewAdapter<Suggestion> {
    public SuggestionAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_suggestion);
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, Suggestion model) {
        viewHolderHelper.setText(R.id.tv_suggestion_title, model.getTitle());
        // The date follows the overdate_time string with nothing added between them, so any
        // separator has to come from the string resource itself.
        viewHolderHelper.setText(R.id.tv_suggestion_time, mContext.getString(R.string.overdate_time) + AbDateUtil.getStringByFormat(model.getEndTime(), "yyyy-MM-dd"));
    }
}

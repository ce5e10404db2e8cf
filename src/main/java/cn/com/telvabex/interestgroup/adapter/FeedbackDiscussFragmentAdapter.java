/*
 * Binds a smaller discussion row in item_feedback_discuss_fragment with only the content,
 * formatted creation time and like count. Taps on the like area go to the item-child click
 * listener for the host to handle.
 */
package cn.com.telvabex.interestgroup.adapter;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.entity.Discuss;
import cn.com.telvabex.interestgroup.util.Util;

public class FeedbackDiscussFragmentAdapter extends BGARecyclerViewAdapter<Discuss> {

    public FeedbackDiscussFragmentAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_feedback_discuss_fragment);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper viewHolderHelper, int viewType) {
        viewHolderHelper.setItemChildClickListener(R.id.ll_discuss_zan);
    }

    @Override
    protected void fillData(BGAViewHolderHelper bgaViewHolderHelper, int i, Discuss discuss) {
        bgaViewHolderHelper.setText(R.id.tv_discuss_title, discuss.getContent());
        // Long.valueOf throws NumberFormatException when getCreateDate is not a whole-number
        // string. No avatar or user name is bound in this row.
        bgaViewHolderHelper.setText(R.id.tv_discuss_time, Util.getMsgTime(mContext, Long.valueOf(discuss.getCreateDate())));
        bgaViewHolderHelper.setText(R.id.tv_discuss_zan_count, "" + discuss.getZanCount());
    }
}

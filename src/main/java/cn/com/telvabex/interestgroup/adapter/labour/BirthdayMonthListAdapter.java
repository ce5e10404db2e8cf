/*
 * Binds each month string to the row's tv_month text, followed by the month_birthday_title
 * resource; for example "5" shows as "5" plus that title.
 */
package cn.com.telvabex.interestgroup.adapter.labour;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.interestgroup.R;

/**
 * 本月壽星列表适配器
 *
 */
public class BirthdayMonthListAdapter extends BGARecyclerViewAdapter<String> {

    public BirthdayMonthListAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_birthday_month);
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, String model) {
        TextView tvMonth = viewHolderHelper.getView(R.id.tv_month);
        // The model is concatenated as is, so a null model shows as the text "null".
        tvMonth.setText(model+ mContext.getString(R.string.month_birthday_title));
    }

}

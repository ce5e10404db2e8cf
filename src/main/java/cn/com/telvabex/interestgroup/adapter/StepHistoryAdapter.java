/*
 * Fills step-history rows with the step value, the total count, the duration formatted by
 * Util.secTorHour, and the start time as a full date and time.
 */
package cn.com.telvabex.interestgroup.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.enersunlibrary.util.AbDateUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.entity.Step;
import cn.com.telvabex.interestgroup.util.Util;

public class StepHistoryAdapter extends BGARecyclerViewAdapter<Step> {
    public StepHistoryAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_step_history);
    }

    @Override
    protected void fillData(final BGAViewHolderHelper viewHolderHelper, final int position, final Step model) {
        TextView tvStep=viewHolderHelper.getView(R.id.tv_history_step);
        TextView tvDuration=viewHolderHelper.getView(R.id.tv_history_duration);
        TextView tvDate=viewHolderHelper.getView(R.id.tv_history_step_date);
        TextView tvAllStep=viewHolderHelper.getView(R.id.tv_history_all_step_count);
        // The duration is truncated to int before formatting, which drops any fraction.
        tvDuration.setText(Util.secTorHour((int)model.getDuration()));
        // Empty-string concatenation turns the numbers into text for the views.
        tvStep.setText(""+model.getStep());
        tvAllStep.setText(""+model.getCount());
        // The start time is shown to the second, in the pattern yyyy-MM-dd HH:mm:ss.
        String startTime=AbDateUtil.getStringByFormat(model.getStartTime(),"yyyy-MM-dd HH:mm:ss");
        tvDate.setText(startTime);

    }
}

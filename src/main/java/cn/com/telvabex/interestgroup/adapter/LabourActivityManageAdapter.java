/*
 * Binds Activity entries to rows of the activity-management list: each row shows the name, a
 * date-and-time span, the address and the booking limit. While binding, it also writes the
 * formatted start date, start time and end time back onto the model.
 */
package cn.com.telvabex.interestgroup.adapter;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.enersunlibrary.util.AbDateUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.entity.Activity;

import java.util.Date;

public class LabourActivityManageAdapter extends BGARecyclerViewAdapter<Activity> {


    public LabourActivityManageAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_labour_activity_manage);
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, Activity model) {
        // Start and end values are passed to Date as epoch milliseconds. Only the start's day is
        // shown, so an activity that ends on a later day still shows just the end clock time after
        // the dash.
        Date start = new Date(model.getStartDate());
        Date end = new Date(model.getEndDate());
        String dateStartStr = AbDateUtil.getStringByFormat(start, "yyyy-MM-dd");
        String timeStartStr = AbDateUtil.getStringByFormat(start, "HH:mm");
        String timeEndStr = AbDateUtil.getStringByFormat(end, "HH:mm");
        // The model changes during binding, so these string fields are filled only once the item's
        // row has been bound at least once.
        model.setDatStartStr(dateStartStr);
        model.setTimeStartStr(timeStartStr);
        model.setTimeEndStr(timeEndStr);
        viewHolderHelper.setText(R.id.tv_activity_manage_title, model.getActivityName());
        viewHolderHelper.setText(R.id.tv_activity_manage_time, dateStartStr + " " + timeStartStr + "-" + timeEndStr);
        viewHolderHelper.setText(R.id.tv_activity_manage_address, model.getAddress());
        // Concatenating with "" turns the numeric booking limit into display text.
        viewHolderHelper.setText(R.id.tv_activity_manage_number, model.getBookingLimit() + "");
    }
}

/*
 * Fills each row of an activity-management list: it formats the item's start date, start time and
 * end time, writes those strings back onto the item, and shows the image, name, time range,
 * address and booking limit.
 */
package cn.com.telvabex.interestgroup.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.image.GlideRoundTransform;
import cn.com.telvabex.enersunlibrary.util.AbDateUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.entity.Activity;
import cn.com.telvabex.interestgroup.entity.Group;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.RoundedImageView;

import java.util.Date;

/**
 * 我的活动管理
 */

public class ActivityManageAdapter extends BGARecyclerViewAdapter<Activity> {
    public ActivityManageAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_activity_manage);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, Activity item) {
        // Start and end are read as millisecond timestamps, since Date(long) takes milliseconds
        // since the epoch.
        Date startDate = new Date(item.getStartDate());
        Date endDate = new Date(item.getEndDate());
        String dateStartStr = AbDateUtil.getStringByFormat(startDate, "yyyy-MM-dd");
        String timeStartStr = AbDateUtil.getStringByFormat(startDate, "HH:mm");
        String timeEndStr = AbDateUtil.getStringByFormat(endDate, "HH:mm");
        // Storing the strings on the item means they are recomputed and overwritten each time the
        // row is filled, and are available afterwards to other code holding the same item.
        item.setDatStartStr(dateStartStr);
        item.setTimeStartStr(timeStartStr);
        item.setTimeEndStr(timeEndStr);
        // Same image URL scheme as the activity list: AbAppConfig.BASEURL, then "/zgyz/", then the
        // picture path, with the default image while loading or on failure.
        Glide.with(mContext)
                .load(AbAppConfig.BASEURL + "/zgyz/" + item.getGroupActivityPic())
                .transform(new GlideRoundTransform(mContext, 6))
                .error(R.drawable.ico_default_image)
                .placeholder(R.drawable.ico_default_image)
                .into((RoundedImageView) helper.getView(R.id.iv_activity_manage_ico));
        helper.setText(R.id.tv_activity_manage_title, item.getActivityName());
        helper.setText(R.id.tv_activity_manage_time, dateStartStr + " " + timeStartStr + "-" + timeEndStr);
        helper.setText(R.id.tv_activity_manage_address, item.getAddress());
        // Prefixing "" turns the limit into a String, so setText does not take it as a string
        // resource id.
        helper.setText(R.id.tv_activity_manage_number, "" + item.getBookingLimit());
        // Labour activities hide the image. Because views are recycled, the image is made
        // visible again for other types in this method.
        if (item.getActivityType() == Group.GroupType.labour) {
            helper.setVisibility(R.id.iv_activity_manage_ico, View.GONE);
        } else {
            helper.setVisibility(R.id.iv_activity_manage_ico, View.VISIBLE);
        }
    }
}

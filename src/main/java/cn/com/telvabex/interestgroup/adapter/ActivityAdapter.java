/*
 * Fills each row of an activity list and decides, per row, which sections are shown and what the
 * btn_action button says. Name, participant count, time range, address and booking-open time are
 * written first; then the activity type, the time in MyBookActivity.serveiceTime and the item's
 * booking flags pick the button's text and colours and the sections' visibility. Because rows are
 * reused, each type branch sets the visibility of the button and of the time, booking-time, people
 * and ll_activity_to sections rather than relying on layout defaults.
 */
package cn.com.telvabex.interestgroup.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.image.GlideRoundTransform;
import cn.com.telvabex.enersunlibrary.util.AbDateUtil;
import cn.com.telvabex.enersunlibrary.util.AbStrUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.mine.MyBookActivity;
import cn.com.telvabex.interestgroup.entity.Activity;
import cn.com.telvabex.interestgroup.entity.Group;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.RoundedImageView;

/**
 * 活动列表适配器
 */

public class ActivityAdapter extends BGARecyclerViewAdapter<Activity> {

    public ActivityAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_activity);
    }

    @Override
    protected void setItemChildListener(BGAViewHolderHelper helper, int viewType) {
        // Registers btn_action as the one child whose clicks are passed to the adapter's
        // item-child click listener.
        helper.setItemChildClickListener(R.id.btn_action);
    }

    @Override
    protected void fillData(BGAViewHolderHelper helper, int position, Activity item) {
        // The image URL is AbAppConfig.BASEURL plus "/zgyz/" plus the item's picture path; the
        // default image shows while loading and when loading fails.
        Glide.with(mContext)
                .load(AbAppConfig.BASEURL + "/zgyz/" + item.getGroupActivityPic())
                .transform(new GlideRoundTransform(mContext, 6))
                .error(R.drawable.ico_default_image)
                .placeholder(R.drawable.ico_default_image)
                .into((RoundedImageView) helper.getView(R.id.riv_activity_img));
        helper.setText(R.id.tv_activity_name, item.getActivityName());
        // Concatenating with "" selects the String form of setText; passing the int itself would
        // match the overload that takes a string resource id, as used for miss_book_time below.
        helper.setText(R.id.tv_join_count, "" + item.getParticipantsCount());
        // The end is printed as hours and minutes only, so its day is not shown.
        helper.setText(R.id.tv_time, mContext.getString(R.string.publish_activity_time) +
                AbDateUtil.getStringByFormat(item.getStartDate(), "MM-dd HH:mm") + "-" +
                AbDateUtil.getStringByFormat(item.getEndDate(), "HH:mm"));
        LinearLayout ll_time = helper.getView(R.id.ll_activity_time);
        LinearLayout ll_book_time = helper.getView(R.id.ll_activity_book_time);
        LinearLayout ll = helper.getView(R.id.ll_activity_to);
        // layout is the same view as R.id.ll_people, which some branches also change by id.
        LinearLayout layout = helper.getView(R.id.ll_people);
        if (!AbStrUtil.isEmpty(item.getAddress())) {
            helper.setText(R.id.tv_address, mContext.getString(R.string.publish_activity_address) + item.getAddress());
            helper.getView(R.id.tv_address).setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the address line's space in the layout.
            helper.getView(R.id.tv_address).setVisibility(View.INVISIBLE);
        }
        // The booking time is the start minus getBookingLimitHours hours in milliseconds; for
        // example with a 2-hour limit, 2 × 3600 × 1000 = 7,200,000 ms is taken off, so a 10:00
        // start shows 08:00.
        helper.setText(R.id.tv_book_time, mContext.getString(R.string.publish_activity_book_time) +
                AbDateUtil.getStringByFormat(item.getStartDate() - (3600 * 1000 * item.getBookingLimitHours()), "MM-dd HH:mm"));
        // 健步走 activities always show activity_started and the ll_activity_to section, whatever the
        // current time, and hide the time, booking-time and people sections.
        if (item.getActivityType() == Group.GroupType.健步走) {
            ll.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
            helper.setText(R.id.btn_action, mContext.getString(R.string.activity_started));
            helper.setTextColor(R.id.btn_action, mContext.getResources().getColor(R.color.send_bg_green));
            helper.setBackgroundColor(R.id.btn_action, mContext.getResources().getColor(R.color.transparent));
            helper.getView(R.id.ll_people).setVisibility(View.INVISIBLE);
            helper.getView(R.id.btn_action).setVisibility(View.VISIBLE);
            ll_time.setVisibility(View.INVISIBLE);
            ll_book_time.setVisibility(View.INVISIBLE);
        } else if (item.getActivityType() == Group.GroupType.爬楼梯) {
            layout.setVisibility(View.GONE);
            ll_time.setVisibility(View.VISIBLE);
            helper.getView(R.id.btn_action).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_people).setVisibility(View.INVISIBLE);
            ll.setVisibility(View.INVISIBLE);
            ll_book_time.setVisibility(View.INVISIBLE);
            // The end is checked before the start, so a time past the end shows activity_finished
            // even though it is also past the start.
            if (MyBookActivity.serveiceTime > item.getEndDate()) {
                helper.setText(R.id.btn_action, mContext.getString(R.string.activity_finished));
                helper.setTextColor(R.id.btn_action, mContext.getResources().getColor(R.color.text_gray));
                helper.setBackgroundColor(R.id.btn_action, mContext.getResources().getColor(R.color.transparent));
            } else if (MyBookActivity.serveiceTime >= item.getStartDate()) {
                ll.setVisibility(View.VISIBLE);
                helper.setText(R.id.btn_action, mContext.getString(R.string.activity_started));
                helper.setTextColor(R.id.btn_action, mContext.getResources().getColor(R.color.send_bg_green));
                helper.setBackgroundColor(R.id.btn_action, mContext.getResources().getColor(R.color.transparent));
            } else {
                // Before the start no button is shown; its text from a previous use of this row is
                // left as is but hidden.
                helper.getView(R.id.btn_action).setVisibility(View.INVISIBLE);
            }
        } else {
            ll.setVisibility(View.INVISIBLE);
            ll_time.setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_activity_book_time).setVisibility(View.VISIBLE);
            helper.getView(R.id.btn_action).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_people).setVisibility(View.VISIBLE);

            // Items that cannot be booked use the same time checks, except that before the start
            // the button says miss_book_time.
            if (!item.isCanBook()) {
                if (MyBookActivity.serveiceTime > item.getEndDate()) {
                    helper.setText(R.id.btn_action, mContext.getString(R.string.activity_finished));
                    helper.setTextColor(R.id.btn_action, mContext.getResources().getColor(R.color.text_gray));
                    helper.setBackgroundColor(R.id.btn_action, mContext.getResources().getColor(R.color.transparent));
                } else if (MyBookActivity.serveiceTime >= item.getStartDate()) {
                    helper.setText(R.id.btn_action, mContext.getString(R.string.activity_started));
                    ll.setVisibility(View.VISIBLE);
                    helper.setTextColor(R.id.btn_action, mContext.getResources().getColor(R.color.send_bg_green));
                    helper.setBackgroundColor(R.id.btn_action, mContext.getResources().getColor(R.color.transparent));
                } else {
                    helper.setText(R.id.btn_action, R.string.miss_book_time);
                    helper.setTextColor(R.id.btn_action, mContext.getResources().getColor(R.color.plan_bg));
                    helper.setBackgroundColor(R.id.btn_action, mContext.getResources().getColor(R.color.transparent));
                }
            } else {
                // With no booking state, a full activity offers line_up; for example a limit of 20
                // with 20 participants is full, since the test is >=.
                if (item.getUserBookingState() == null) {
                    if (item.getParticipantsCount() >= item.getBookingLimit()) {
                        helper.setText(R.id.btn_action, mContext.getString(R.string.line_up));
                        helper.setTextColor(R.id.btn_action, mContext.getResources().getColor(R.color.white));
                        helper.getView(R.id.btn_action).setBackgroundResource(R.drawable.red_bt);
                    } else {
                        helper.setText(R.id.btn_action, mContext.getString(R.string.book));
                        helper.setTextColor(R.id.btn_action, mContext.getResources().getColor(R.color.white));
                        helper.getView(R.id.btn_action).setBackgroundResource(R.drawable.blue_bt);
                    }
                } else if (item.getUserBookingState() == Activity.UserBookingState.预约) {
                    helper.setText(R.id.btn_action, mContext.getString(R.string.cancel_book));
                    helper.setTextColor(R.id.btn_action, mContext.getResources().getColor(R.color.white));
                    helper.getView(R.id.btn_action).setBackgroundResource(R.drawable.blue_bt);
                } else {
                    if (item.getParticipantsCount() >= item.getBookingLimit()) {
                        helper.setText(R.id.btn_action, mContext.getString(R.string.cancel_line_up));
                        helper.setTextColor(R.id.btn_action, mContext.getResources().getColor(R.color.white));
                        helper.getView(R.id.btn_action).setBackgroundResource(R.drawable.red_bt);
                    } else {
                        helper.setText(R.id.btn_action, mContext.getString(R.string.book));
                        helper.setTextColor(R.id.btn_action, mContext.getResources().getColor(R.color.white));
                        helper.getView(R.id.btn_action).setBackgroundResource(R.drawable.blue_bt);
                    }
                }
            }
        }
    }
}

/*
 * Binds activity plans into rows. It turns the plan's four millisecond timestamps into a date
 * range and a time range, stores those strings back on the Plan, and shows them with the picture,
 * name, address and booking limit.
 */
package cn.com.telvabex.interestgroup.adapter;

import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.image.GlideRoundTransform;
import cn.com.telvabex.enersunlibrary.util.AbDateUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.entity.Plan;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.RoundedImageView;

import java.util.Date;

public class PlanManageAdapter extends BGARecyclerViewAdapter<Plan> {
    public PlanManageAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_plan_manage);
    }

    @Override
    protected void fillData(final BGAViewHolderHelper viewHolderHelper, final int position, final Plan model) {
        // Each getter is read as epoch milliseconds. The plan start and end give the dates, and
        // the start and end date fields give the times of day.
        Date dateStart=new Date(model.getPlanStartDate());
        Date dateEnd=new Date(model.getPlanEndDate());
        Date timeStart=new Date(model.getStartDate());
        Date timeEnd=new Date(model.getEndDate());
        String dateStartStr= AbDateUtil.getStringByFormat(dateStart,"yyyy-MM-dd");
        String dateEndStr= AbDateUtil.getStringByFormat(dateEnd,"yyyy-MM-dd");
        String timeStartStr=AbDateUtil.getStringByFormat(timeStart,"HH:mm");
        String timeEndStr=AbDateUtil.getStringByFormat(timeEnd,"HH:mm");
        // The formatted strings are written back onto the model, so every Plan the adapter has
        // bound carries them afterwards.
        model.setDateStartStr(dateStartStr);
        model.setDateEndStr(dateEndStr);
        model.setTimeStartStr(timeStartStr);
        model.setTimeEndStr(timeEndStr);

        // The picture URL is BASEURL, then the fixed "/zgyz/" segment, then the stored picture
        // path. ico_default_image shows while loading and on failure, and the corners are rounded
        // with radius 6.
        Glide.with(mContext)
                .load(AbAppConfig.BASEURL+"/zgyz/" + model.getGroupActivityPic())
                .transform(new GlideRoundTransform(mContext, 6))
                .error(R.drawable.ico_default_image)
                .placeholder(R.drawable.ico_default_image)
                .into((RoundedImageView)viewHolderHelper.getView(R.id.iv_plan_manage_ico));
        viewHolderHelper.setText(R.id.tv_plan_manage_name, model.getActivityName());
        // Shown as "start - end". The time row below follows the same pattern, e.g. "09:00 -
        // 11:30".
        viewHolderHelper.setText(R.id.tv_plan_manage_date, dateStartStr+" - "+dateEndStr);
        viewHolderHelper.setText(R.id.tv_plan_manage_time, timeStartStr+" - "+timeEndStr);
        viewHolderHelper.setText(R.id.tv_plan_manage_address, model.getAddress());
        // Concatenation with an empty string turns the int limit into text for the view.
        viewHolderHelper.setText(R.id.tv_plan_manage_number, ""+model.getBookingLimit());
    }
}

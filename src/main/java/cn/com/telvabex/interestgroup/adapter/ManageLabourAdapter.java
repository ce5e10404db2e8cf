/*
 * Binds LabourMember entries to member-management rows. Each row shows a circular avatar, the
 * member's name and duty, and a leader marker that is visible only for team leaders.
 */
package cn.com.telvabex.interestgroup.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.image.GlideCircleTransform;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.entity.LabourMember;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.CircularImageView;

public class ManageLabourAdapter extends BGARecyclerViewAdapter<LabourMember> {

    public ManageLabourAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_manage_labour);
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int position, LabourMember model) {
        // The avatar URL is the configured image base, then "/", then the stored avatar path. A
        // failed load shows the default head drawable.
        Glide.with(mContext)
                .load(AbAppConfig.IMAGEBASEURL + "/" + model.getAvatar()) //加载的图片
                .transform(new GlideCircleTransform(mContext))
                .error(R.drawable.ico_default_head) //加载出错时显示的图片，加载出错时显示的图片
                .into((CircularImageView) viewHolderHelper.getView(R.id.user_head)); //目标view


        viewHolderHelper.setText(R.id.tv_name, model.getLname());
        viewHolderHelper.setText(R.id.tv_job, model.getLabourDuty());
        // Visibility is set in both branches because a recycled row keeps the previous item's
        // state. INVISIBLE rather than GONE keeps leader and non-leader rows the same size.
        if (model.getIsTeamLeader()) {
            viewHolderHelper.setVisibility(R.id.tv_leader, View.VISIBLE);
        } else {
            viewHolderHelper.setVisibility(R.id.tv_leader, View.INVISIBLE);
        }
    }
}

/*
 * Binds LabourMember items into a member list row with a round avatar, a name, a duty line, a
 * team-leader badge and a badge marking the logged-in user. Leaders get the badge plus red duty
 * text and an org_bg-coloured name; other members get gray and black. The name prefers the
 * DES3Util.decode result and falls back to the raw lname. Every view's state is set on both
 * branches because rows are recycled.
 */
package cn.com.telvabex.interestgroup.adapter.labour;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGARecyclerViewAdapter;
import cn.bingoogolapple.androidcommon.adapter.BGAViewHolderHelper;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.image.GlideCircleTransform;
import cn.com.telvabex.enersunlibrary.util.AbStrUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.entity.LabourMember;
import cn.com.telvabex.interestgroup.util.DES3Util;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.CircularImageView;

/**
 * 队员列表适配器
 *
 */
public class LabourMemberListAdapter extends BGARecyclerViewAdapter<LabourMember> {
    public LabourMemberListAdapter(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_labour_member);
    }

    @Override
    protected void fillData(BGAViewHolderHelper viewHolderHelper, int i, LabourMember model) {
        CircularImageView iv = (CircularImageView) viewHolderHelper.getView(R.id.cv_member);
        TextView tvMemberName = (TextView) viewHolderHelper.getView(R.id.tv_member_name);
        TextView tvDuty = (TextView) viewHolderHelper.getView(R.id.tv_duty);
        TextView tvTeamLeader = (TextView) viewHolderHelper.getView(R.id.tv_teamLeader);
        TextView tvBenRen = (TextView) viewHolderHelper.getView(R.id.tv_isbenren);
        // The avatar URL is IMAGEBASEURL plus "/" plus the avatar path, drawn with a circle
        // transform; the default head shows while loading and when the load fails.
        Glide.with(mContext)
                .load(AbAppConfig.IMAGEBASEURL + "/" + model.getAvatar())
                .transform(new GlideCircleTransform(mContext))
                .error(R.drawable.ico_default_head)
                .placeholder(R.drawable.ico_default_head)
                .into(iv);
        // Colours are reset in the else branch as well, so a recycled row that showed a leader
        // does not keep the red duty text or the name colour.
        if (model.getIsTeamLeader()) {
            tvTeamLeader.setVisibility(View.VISIBLE);
            tvDuty.setTextColor(mContext.getResources().getColor(R.color.text_red));
            tvMemberName.setTextColor(mContext.getResources().getColor(R.color.org_bg));
        }else {
            tvTeamLeader.setVisibility(View.GONE);
            tvDuty.setTextColor(mContext.getResources().getColor(R.color.text_gray));
            tvMemberName.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        // The self badge compares this member's userId with IgApplication.loginUser's id;
        // loginUser must be set before binding, since it is dereferenced with no null check.
        if (model.getUserId().equals(IgApplication.loginUser.getId())) {
            tvBenRen.setVisibility(View.VISIBLE);
        }else {
            tvBenRen.setVisibility(View.GONE);
        }
        // When the decoded name is empty by AbStrUtil.isEmpty, the undecoded lname is shown, so a
        // name that decode cannot turn into text still appears.
        if (!AbStrUtil.isEmpty(DES3Util.decode(model.getLname()))) {
            tvMemberName.setText(DES3Util.decode(model.getLname()));
        }else {
            tvMemberName.setText(model.getLname());
        }
        tvDuty.setText(model.getWorkDuty());
    }
}

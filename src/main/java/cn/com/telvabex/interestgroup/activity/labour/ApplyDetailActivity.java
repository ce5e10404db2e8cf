/*
 * Shows a read-only detail page for one labour-member application passed in as a Serializable
 * extra. readyGo stores the LabourMember under APPLY and starts the screen. onCreate reads it
 * back, and initView fills in the name, groups, duty, number and avatar and hides the leader
 * option row. Tapping tv_detail opens LabourMemberDetailActivity for the same member id.
 */
package cn.com.telvabex.interestgroup.activity.labour;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.image.GlideCircleTransform;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.entity.LabourMember;
import cn.com.telvabex.interestgroup.util.DES3Util;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.CircularImageView;

public class ApplyDetailActivity extends ElBaseSwipeBackActivity {

    @BindView(R.id.civ_head)
    CircularImageView civHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_group)
    TextView tvGroup;
    @BindView(R.id.tv_job)
    TextView tvJob;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_org_name)
    TextView tvOrgName;
    @BindView(R.id.tv_org_detail)
    TextView tvOrgDetail;
    @BindView(R.id.ll_leader_option)
    LinearLayout llLeaderOption;

    private LabourMember apply;

    /**
     * Extra key qualified with the full class name; readyGo and onCreate must use this same key.
     */
    private static final String APPLY = "cn.com.telvabex.interestgroup.activity.labour.ApplyDetailActivity.apply";

    public static void readyGo(Context mContext, LabourMember apply) {
        Intent intent = new Intent(mContext, ApplyDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(APPLY, apply);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_apply_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);

        //设置activity的标题
        setTitle(getString(R.string.detail));

        // Expects the bundle built by readyGo; starting this screen without extras makes
        // getExtras() return null and this line throws.
        apply = (LabourMember) getIntent().getExtras().getSerializable(APPLY);

        initView();
    }

    private void initView() {
        // The name goes through DES3Util.decode before display, while the other text fields are
        // shown exactly as stored.
        tvName.setText(DES3Util.decode(apply.getLname()));
        tvGroup.setText(apply.getOriginalGroupName());
        tvJob.setText(apply.getWorkDuty());
        // The labour number is appended directly to the labour_no label with nothing in between.
        tvNumber.setText(getString(R.string.labour_no) + apply.getLnum());

        // Avatar URL is IMAGEBASEURL, a slash and the avatar path, drawn as a circle. The default
        // head image shows while loading and when loading fails.
        Glide.with(mContext)
                .load(AbAppConfig.IMAGEBASEURL + "/" + apply.getAvatar())
                .transform(new GlideCircleTransform(mContext))
                .error(R.drawable.ico_default_head)
                .placeholder(R.drawable.ico_default_head)
                .into(civHead);


        // getNewGroupName must not be null. An empty value falls back to the original group, so a
        // new group of "" with original "A" shows "A".
        if (apply.getNewGroupName().isEmpty()) {
            tvOrgDetail.setText(apply.getOriginalGroupName());
        } else {
            tvOrgDetail.setText(apply.getNewGroupName());
        }

        // Hidden every time on this screen, regardless of the application's contents.
        llLeaderOption.setVisibility(View.GONE);

    }

    @OnClick(R.id.tv_detail)
    public void onClick() {
        // Opens the member detail page using this application's id.
        LabourMemberDetailActivity.readyGo(mContext, apply.getId(), false);
    }
}

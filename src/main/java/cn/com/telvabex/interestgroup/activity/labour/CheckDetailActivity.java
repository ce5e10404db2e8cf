/*
 * Shows one labour member's application and lets a leader approve or reject it, with an optional
 * written suggestion. readyGo puts the LabourMember into the Intent as a Serializable extra, and
 * onCreate reads it back and fills the views through initView. The approve and reject rows send a
 * status code to ApplyBll.checkMember; the code depends on the member's current status. The screen
 * closes only when the request succeeds.
 */
package cn.com.telvabex.interestgroup.activity.labour;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.image.GlideCircleTransform;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.bll.ApplyBll;
import cn.com.telvabex.interestgroup.entity.LabourMember;
import cn.com.telvabex.interestgroup.util.DES3Util;
import cn.com.telvabex.interestgroup.util.Util;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.CircularImageView;

public class CheckDetailActivity extends ElBaseSwipeBackActivity {
    /**
     * Extra key shared by readyGo, which writes the member, and onCreate, which reads it back.
     */
    private static final String APPLY = "apply";
    @BindView(R.id.civ_head)
    CircularImageView civHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_org_name)
    TextView tvOrgName;
    @BindView(R.id.tv_group)
    TextView tvGroup;
    @BindView(R.id.tv_job)
    TextView tvJob;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.ll_leader_option)
    LinearLayout llLeaderOption;
    private LabourMember apply;
    @BindView(R.id.et_labour_suggest)
    EditText etLabourSuggest;
    @BindView(R.id.tv_org_detail)
    TextView tvOrgDetail;

    /**
     * Starts this screen for the given member; the object travels through the Bundle by Java
     * serialization.
     */
    public static void readyGo(Context context, LabourMember apply) {
        Intent intent = new Intent(context, CheckDetailActivity.class);
        Bundle b = new Bundle();
        b.putSerializable(APPLY, apply);
        intent.putExtras(b);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.detail));
        setStatusbarColor(R.color.colorPrimary);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mToolbar.getLayoutParams();
        // The negative margin lifts the toolbar by the status bar's height; for example, a 24px
        // status bar gives a topMargin of -24.
        lp.topMargin = -Util.getStatusBarHeight(this);
        mToolbar.setLayoutParams(lp);
        // This expects a launch through readyGo; without extras, getExtras() returns null and this
        // line throws.
        apply = (LabourMember) getIntent().getExtras().getSerializable(APPLY);
        initView();
    }

    private void initView() {
        // The name is stored encoded and goes through DES3Util.decode before display.
        tvName.setText(DES3Util.decode(apply.getLname()));
        tvGroup.setText(apply.getOriginalGroupName());
        tvJob.setText(apply.getWorkDuty());
        // The label text and the member number are joined with no separator.
        tvNumber.setText(getString(R.string.labour_no)+apply.getLnum());
        // The avatar URL is the image base, a slash and the avatar path; the default head shows
        // while loading and when the load fails.
        Glide.with(mContext)
                .load( AbAppConfig.IMAGEBASEURL + "/"+apply.getAvatar())
                .transform(new GlideCircleTransform(mContext))
                .error(R.drawable.ico_default_head)
                .placeholder(R.drawable.ico_default_head)
                .into(civHead);
        // When there is no new group name, the original group name is shown instead;
        // getNewGroupName must not return null here.
        if (apply.getNewGroupName().isEmpty()) {
            tvOrgDetail.setText(apply.getOriginalGroupName());
        } else {
            tvOrgDetail.setText(apply.getNewGroupName());
        }
        // The leader's approve and reject options appear only for status -1 or -3; every other
        // status hides them.
        switch (apply.getMemberStatus()) {
            case -1:{
                llLeaderOption.setVisibility(View.VISIBLE);
                break;
            }
            case -3:{
                llLeaderOption.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                llLeaderOption.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_apply_detail;
    }


    @OnClick({R.id.ll_agree, R.id.ll_disagree, R.id.ll_labour_detail, R.id.ll_suggest})
    public void onClick(View view) {
        // Read on every click and trimmed, so an untouched or blank field sends an empty
        // suggestion.
        final String suggest = etLabourSuggest.getText().toString().trim();
        switch (view.getId()) {
            case R.id.ll_agree: {
                final String status;
                // A member with status -1 is approved with "1"; any other status, such as -3, is
                // approved with "3".
                if (apply.getMemberStatus() == -1) {
                    status = "1";
                } else {
                    status = "3";
                }
                // On success the screen closes; on failure or bad data a snackbar shows and the
                // screen stays open. The progress dialog opens at start and closes in onFinish.
                new ApplyBll().checkMember(mContext, apply.getId(), suggest, status, new ElStringHttpResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        finish();
                    }

                    @Override
                    public void onStart() {
                        showProgressDialog(getString(R.string.dealing_apply));
                    }

                    @Override
                    public void onFailure(int statusCode, String response, Throwable throwable) {
                        showSnackbar(throwable.getMessage());
                    }

                    @Override
                    public void onErrorData(String message) {
                        showSnackbar(message);
                    }

                    @Override
                    public void onFinish() {
                        closeProgressDialog();
                    }
                });
                break;
            }
            case R.id.ll_disagree:{
                final String status;
                // A member with status -1 is rejected with "2"; any other status is rejected with
                // "4".
                if (apply.getMemberStatus() == -1) {
                    status = "2";
                } else {
                    status = "4";
                }
                new ApplyBll().checkMember(mContext, apply.getId(), suggest, status, new ElStringHttpResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        finish();
                    }

                    @Override
                    public void onStart() {
                        showProgressDialog(getString(R.string.dealing_apply));
                    }

                    @Override
                    public void onFailure(int statusCode, String response, Throwable throwable) {
                        showSnackbar(throwable.getMessage());
                    }

                    @Override
                    public void onErrorData(String message) {
                        showSnackbar(message);
                    }

                    @Override
                    public void onFinish() {
                        closeProgressDialog();
                    }
                });
                break;
            }
            case R.id.ll_labour_detail:
                // Opens the member's detail by application id, passing false as the flag.
                LabourMemberDetailActivity.readyGo(mContext, apply.getId(),false);
                break;
            case R.id.ll_suggest: {
                // Reveals the suggestion field, focuses it, opens the keyboard and puts the cursor
                // after any existing text.
                etLabourSuggest.setVisibility(View.VISIBLE);
                etLabourSuggest.setFocusable(true);
                etLabourSuggest.requestFocus();
                Util.showInput(mContext, etLabourSuggest);
                etLabourSuggest.setSelection(etLabourSuggest.getText().toString().length());
                break;
            }
        }
    }
}

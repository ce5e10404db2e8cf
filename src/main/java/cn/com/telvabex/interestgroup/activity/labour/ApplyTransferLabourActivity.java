/*
 * Lets the user request the transfer of a labour member to another labour group. Two entry points
 * prefill the form. readyGo with a LabourMember takes the member and target group from that
 * application, while readyGo with a MemberSelect and LabourGroup takes them from the selection
 * screens and can turn on grid mode. The group row opens SelectLabourGroupActivity for a result,
 * and onActivityResult writes the choice into labourGroupId. The apply menu item checks both text
 * fields and asks for confirmation; applyLabour then sends labourMemberId and labourGroupId
 * through ApplyBll. On success, a dialog that cannot be dismissed closes this screen, and in grid
 * mode the two selection screens as well.
 */
package cn.com.telvabex.interestgroup.activity.labour;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.bll.ApplyBll;
import cn.com.telvabex.interestgroup.entity.LabourGroup;
import cn.com.telvabex.interestgroup.entity.LabourMember;
import cn.com.telvabex.interestgroup.entity.MemberSelect;
import cn.com.telvabex.interestgroup.util.DES3Util;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class ApplyTransferLabourActivity extends ElBaseSwipeBackActivity {

    @BindView(R.id.tv_labour)
    TextView tvLabour;
    @BindView(R.id.ll_labour)
    LinearLayout llLabour;
    @BindView(R.id.tv_labour_member)
    TextView tvLabourMember;
    @BindView(R.id.ll_labour_member)
    LinearLayout llLabourMember;

    /**
     * Target group; filled by the second readyGo or by the group picker result.
     */
    LabourGroup labourGroup;
    LabourMember labourMember;

    /**
     * Extra keys shared by the two readyGo methods and onCreate; LABOUR_GROUP is also read from
     * the picker's result intent.
     */
    private static final String APPLY = "apply";
    private static final String MEMBER_SELECT = "memberSelect";
    private static final String LABOUR_GROUP = "labourGroup";
    private static final String IS_GRID_MODE = "isGridMode";
    /**
     * Request codes that onActivityResult uses to tell which picker returned.
     */
    private static final int REQUEST_SELECT_GROUP = 103;
    private static final int REQUEST_SELECT_LABOUR = 104;

    private MemberSelect memberSelect;

    /**
     * True only when the second readyGo passed true. It decides whether a successful submit also
     * finishes the two selection screens.
     */
    private boolean isGridMode = false;

    /**
     * The two ids sent with the request. They stay empty strings until an entry point or the group
     * picker fills them.
     */
    private String labourGroupId = "";
    private String labourMemberId = "";

    /**
     * Entry from an existing application: member and target group are both taken from the
     * LabourMember.
     */
    public static void readyGo(Context mContext, LabourMember apply) {
        Intent intent = new Intent(mContext, ApplyTransferLabourActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(APPLY, apply);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Entry from the selection screens: the chosen member and group are passed separately, along
     * with the grid-mode flag.
     */
    public static void readyGo(Context mContext, MemberSelect memberSelect, LabourGroup labourGroup, boolean isGridMode) {
        Intent intent = new Intent(mContext, ApplyTransferLabourActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(MEMBER_SELECT, memberSelect);
        bundle.putSerializable(LABOUR_GROUP, labourGroup);
        bundle.putBoolean(IS_GRID_MODE, isGridMode);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_apply_transfer_labour;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);
        //设置activity的标题
        setTitle(getString(R.string.apply_transfer_labour));

        // Opening without extras leaves both rows blank and both ids empty, so initApply would
        // stop at its empty-field check.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();

            // The member row is disabled so the member cannot be changed. The target group comes
            // from the application's new group name and id.
            if (bundle.getSerializable(APPLY) != null) {
                labourMember = (LabourMember) getIntent().getExtras().getSerializable(APPLY);

                tvLabourMember.setText(DES3Util.decode(labourMember.getLname()));
                tvLabour.setText(labourMember.getNewGroupName());

                llLabourMember.setEnabled(false);
                labourMemberId = labourMember.getId();
                labourGroupId = labourMember.getNewGroupId();
            }

            // This check runs after the APPLY check, so a bundle holding both keys ends up with
            // the selection's member, group and ids.
            if (bundle.getSerializable(MEMBER_SELECT) != null) {
                memberSelect = (MemberSelect) bundle.getSerializable(MEMBER_SELECT);
                // LABOUR_GROUP must come with MEMBER_SELECT, because getGroupName is called on it
                // straight away.
                labourGroup = (LabourGroup) bundle.getSerializable(LABOUR_GROUP);

                tvLabourMember.setText(memberSelect.getName());
                tvLabour.setText(labourGroup.getGroupName());

                llLabourMember.setEnabled(false);
                labourMemberId = memberSelect.getId();
                labourGroupId = labourGroup.getId();
                // Defaults to false when the key is missing.
                isGridMode = bundle.getBoolean(IS_GRID_MODE, false);
            }
        }

    }

    /**
     * Only ll_labour has a case: it opens the group picker for REQUEST_SELECT_GROUP with an empty
     * groupId and selectLeaf set to true.
     */
    @OnClick({R.id.ll_labour, R.id.ll_labour_member})
    public void onClick(View view) {
        Bundle b = new Bundle();

        switch (view.getId()) {
            case R.id.ll_labour:
                b.putString("title", getString(R.string.select_transfer_labour));
                b.putString("groupId", "");
                b.putBoolean("selectLeaf", true);
                readyGoForResult(SelectLabourGroupActivity.class, REQUEST_SELECT_GROUP, b);
                break;
        }
    }

    /**
     * 申请提交
     */
    private void applyLabour() {
        // Sends whatever ids are current when the user confirms. onStart shows the progress dialog
        // and onFinish closes it; the other callbacks report the outcome.
        ApplyBll applyBll = new ApplyBll();
        applyBll.applyTransferLabour(mContext, labourMemberId, labourGroupId, new ElStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String responseString) {
                new MaterialDialog.Builder(ApplyTransferLabourActivity.this)
                        .title(R.string.alert)
                        .cancelable(false)
                        .content(R.string.apply_succeed_wait_confirm)
                        .positiveText(R.string.confirm)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // In grid mode both selection screens are closed too, each one
                                // whose static activity field is still set.
                                if (isGridMode) {
                                    finish();
                                    if (SelectLabourGroupActivity.activity != null) {
                                        SelectLabourGroupActivity.activity.finish();
                                    }
                                    if (SelectLabourMemberActivity.activity != null) {
                                        SelectLabourMemberActivity.activity.finish();
                                    }
                                } else {
                                    finish();
                                }
                            }
                        })
                        .show();
            }

            @Override
            public void onStart() {
                showProgressDialog(getString(R.string.commiting_join_labour_apply));
            }

            @Override
            public void onFailure(int statusCode, String responseString, Throwable error) {
                // Shows the Throwable's message, which can be null.
                showSnackbar(error.getMessage());
            }

            @Override
            public void onErrorData(String responseErrorJson) {
                // Shows the error text from the response exactly as received.
                showSnackbar(responseErrorJson);
            }

            @Override
            public void onFinish() {
                closeProgressDialog();
            }
        });
    }

    /**
     * 初始化加入申请
     */
    private void initApply() {
        // Checks the displayed text, not the ids. For example, a chosen member with no group shows
        // the please_full toast and sends nothing.
        if (tvLabour.getText().toString().isEmpty() || tvLabourMember.getText().toString().isEmpty()) {
            Toast.makeText(mContext, R.string.please_full, Toast.LENGTH_SHORT).show();
        } else {
            new MaterialDialog.Builder(this)
                    .title(R.string.alert)
                    .content(R.string.confirm_apply_join_labour)
                    .positiveText(R.string.confirm)
                    .negativeText(R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            applyLabour();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Cancelling closes the dialog without sending anything.
                            dialog.cancel();
                        }
                    })
                    .show();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.apply_labour_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The menu item goes through validation and confirmation; it never calls applyLabour
            // directly.
            case R.id.apply:
                initApply();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so backing out of a picker keeps the previous
        // choice.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SELECT_GROUP:
                    // The picker must return an intent with extras holding a LabourGroup under the
                    // same LABOUR_GROUP key.
                    labourGroup = (LabourGroup) data.getExtras().get(LABOUR_GROUP);
                    tvLabour.setText(labourGroup.getGroupName());
                    labourGroupId = labourGroup.getId();
                    break;
                case REQUEST_SELECT_LABOUR:
                    // The member is read from the static SelectLabourMemberActivity.selectUsers
                    // list, not from data. That list must be non-empty, or get(0) throws.
                    MemberSelect memberSelect = SelectLabourMemberActivity.selectUsers.get(0);
                    if (memberSelect != null) {
                        tvLabourMember.setText(memberSelect.getName());
                        labourMemberId = memberSelect.getId();
                    }
                    break;
            }
        }

    }

    @OnClick(R.id.ll_labour_member)
    public void onClick() {
    }
}

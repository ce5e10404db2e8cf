/*
 * Shows the profile of one labour group member, fetched from the server by id. readyGo packs the
 * member id and an edit-button flag into the intent. onCreate reads them, or falls back to the
 * signed-in member with no edit button when there are no extras. refreshData then requests the
 * detail, and initDataMember copies each field into the bound text views and loads the avatar. The
 * fetched member is kept in labourMember so that the edit menu item can pass it on to
 * ApplyLabourActivity.
 */
package cn.com.telvabex.interestgroup.activity.labour;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.bll.ElObjectHttpResponseListener;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.image.GlideCircleTransform;
import cn.com.telvabex.enersunlibrary.util.AbDateUtil;
import cn.com.telvabex.enersunlibrary.util.AbStrUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.bll.LabourMemberBll;
import cn.com.telvabex.interestgroup.entity.LabourMember;
import cn.com.telvabex.interestgroup.util.DES3Util;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.CircularImageView;

/**
* 合作社社员详情页面
*/

public class LabourMemberDetailActivity extends ElBaseSwipeBackActivity {
    /**
     * These are the extra keys written by readyGo and read back in onCreate; both sides must use
     * the same constants.
     */
    private static final String MEMBER_ID = "memberId";
    private static final String SHWO_EDIT_BUTTON = "showEditButton";

    /**
     * Assigned this instance in onCreate and cleared in onDestroy, so it points at the most
     * recently created page while that page is alive.
     */
    public static LabourMemberDetailActivity activity;
    @BindView(R.id.civ_mine_head)
    CircularImageView civMineHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_gender)
    TextView tvGender;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_minzu)
    TextView tvMinzu;
    @BindView(R.id.tv_xueli)
    TextView tvXueli;
    @BindView(R.id.tv_zhenzhi)
    TextView tvZhenzhi;
    @BindView(R.id.tv_workduty)
    TextView tvWorkduty;
    @BindView(R.id.tv_attend_time)
    TextView tvAttendTime;
    @BindView(R.id.tv_original_groupname)
    TextView tvOriginalGroupname;
    @BindView(R.id.tv_labourduty)
    TextView tvLabourduty;
    @BindView(R.id.tv_iszhuanzhi)
    TextView tvIszhuanzhi;
    @BindView(R.id.tv_labour_delegate)
    TextView tvLabourDelegate;
    @BindView(R.id.tv_member_delegate)
    TextView tvMemberDelegate;
    /**
     * Stays null until the detail request succeeds; the edit menu item does nothing while it is
     * null.
     */
    LabourMember labourMember;
    private String memberId;
    /**
     * Read by onCreateOptionsMenu to decide whether to inflate the edit menu.
     */
    private boolean showEditButton;

    //进入该页面
    public static void readyGo(Context from, String memberId, boolean showEditButton) {
        Intent intent = new Intent(from, LabourMemberDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(MEMBER_ID, memberId);
        bundle.putBoolean(SHWO_EDIT_BUTTON, showEditButton);
        intent.putExtras(bundle);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = ElBaseActivity.TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);
        activity = this;
        //获取从其他界面传过来的memberId，没有传值时显示登录人详情
        if (getIntent().getExtras() != null) {
            // When extras exist but lack a key, Bundle returns null for getString and false for
            // getBoolean.
            memberId = getIntent().getExtras().getString(MEMBER_ID);
            showEditButton = getIntent().getExtras().getBoolean(SHWO_EDIT_BUTTON);
        } else {
            memberId = IgApplication.labourMember.getId();
            showEditButton = false;
        }
        setTitle(getString(R.string.labour_member_detail));
        initView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the edit menu only when showEditButton is true; otherwise only the items added
        // by the superclass appear.
        if (showEditButton) {
            getMenuInflater().inflate(R.menu.labour_member_detail_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = true;
        switch (item.getItemId()) {
            // Hands the fetched member to ApplyLabourActivity with type 2 and the modify-info
            // title. Before the fetch completes, the tap is consumed and ignored, because flag
            // stays true.
            case R.id.edit_labour_info:
                if (null != labourMember) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("labourMember", labourMember);
                    bundle.putString("title", getString(R.string.modify_info));
                    bundle.putInt("type", 2);
                    readyGo(ApplyLabourActivity.class, bundle);
                }
                break;
            default:
                // Any other item falls through to the superclass, and its result is returned.
                flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_labour_member_detail;
    }

    @Override
    protected void onDestroy() {
        if (activity == this) {
            activity = null;
        }
        super.onDestroy();
    }

    private void initView() {
        refreshData();
    }

    //刷新数据
    public void refreshData() {


        // Each call issues a fresh request and, on success, overwrites labourMember and every
        // displayed field. The progress dialog opens in onStart and is closed by onFinish and by
        // both error callbacks.
        LabourMemberBll labourMemberBll = new LabourMemberBll();
        labourMemberBll.getLabourMemberDetail(mContext, memberId, new ElObjectHttpResponseListener<LabourMember>() {

            @Override  //正常返回
            public void onSuccess(int statusCode, LabourMember labourMember) {
                // The callback parameter shadows the activity field of the same name, so the field
                // is reached through the qualified this.
                LabourMemberDetailActivity.this.labourMember = labourMember;
                initDataMember(labourMember);
            }

            @Override  //开始加载
            public void onStart() {
                showProgressDialog(getString(R.string.loading));
            }

            @Override  //正常结束
            public void onFinish() {
                closeProgressDialog();
            }

            @Override  //格式错误
            public void onErrorData(String errorMsg) {
                showSnackbar(errorMsg);
                closeProgressDialog();
            }

            @Override  //访问服务器失败
            public void onFailure(int statusCode, String message, Throwable error) {
                showSnackbar(error.getMessage());
                closeProgressDialog();
            }
        });
    }

    //显示用户信息
    private void initDataMember(LabourMember labourMember) {
        //个人信息
        tvAttendTime.setText(AbDateUtil.getStringByFormat(labourMember.getAttendTime(), "yyyy-MM-dd"));//入会日期
        tvBirthday.setText(AbDateUtil.getStringByFormat(labourMember.getBirthDay(), "yyyy-MM-dd"));
        tvGender.setText(labourMember.getGender());//性别
        // The boolean is shown as the localized yes or no string rather than as true or false.
        if (labourMember.isIsZhuanZhi()) {
            tvIszhuanzhi.setText(getString(R.string.yes));
        } else {
            tvIszhuanzhi.setText(getString(R.string.no));
        }
        tvLabourDelegate.setText(labourMember.getLabourDelegate());
        tvLabourduty.setText(labourMember.getLabourDuty());
        tvWorkduty.setText(labourMember.getWorkDuty());//工作职称
        tvMemberDelegate.setText(labourMember.getMemberDelegate());
        tvMinzu.setText(labourMember.getMinZu());//民族
        // Shows the name as decoded by DES3Util when that result is not empty according to
        // AbStrUtil.isEmpty; otherwise the raw stored value is shown. decode runs twice on the
        // same input.
        if (!AbStrUtil.isEmpty(DES3Util.decode(labourMember.getLname()))) {
            tvName.setText(DES3Util.decode(labourMember.getLname()));
        } else {
            tvName.setText(labourMember.getLname());
        }

        tvOriginalGroupname.setText(labourMember.getOriginalGroupName());
        tvXueli.setText(labourMember.getXueLi());//学历
        tvZhenzhi.setText(labourMember.getZhenZhi());//政治面貌
        //显示头像
        Glide.with(mContext).load(AbAppConfig.IMAGEBASEURL + "/" + labourMember.getAvatar())
                .transform(new GlideCircleTransform(mContext))
                .error(R.drawable.ico_default_head).placeholder(R.drawable.ico_default_head).into(civMineHead);
    }

}

/*
 * Signs a user in and routes them into the app. A login tap checks both fields, then getAccessInfo
 * fetches a token and getUserInfo loads the user into IgApplication. When the dir_name string is
 * "ig", a labour-member lookup then decides between the score screen and the normal start. The
 * normal start runs initGroup (push alias and group tags) and initJMeaasge (IM register, IM login,
 * then startApp) side by side. One progress dialog, opened by the token request, stays up across
 * this chain and is closed by each failure branch or by the IM login result.
 */
package cn.com.telvabex.interestgroup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElObjectHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.util.AbSharedUtil;
import cn.com.telvabex.enersunlibrary.util.AbStrUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.group.GroupActivity;
import cn.com.telvabex.interestgroup.activity.mian.MainActivity;
import cn.com.telvabex.interestgroup.activity.mine.MyScoreActivity;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.bll.GroupBll;
import cn.com.telvabex.interestgroup.bll.LabourMemberBll;
import cn.com.telvabex.interestgroup.bll.UserBll;
import cn.com.telvabex.interestgroup.entity.Group;
import cn.com.telvabex.interestgroup.entity.LabourMember;
import cn.com.telvabex.interestgroup.entity.User;
import cn.com.telvabex.interestgroup.util.DES3Util;
import cn.com.telvabex.interestgroup.util.Util;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LoginActivity extends ElBaseActivity {

    /**
     * Request code shared by the register and forgot-password screens; a RESULT_OK under it
     * carries tel and password extras that onActivityResult uses to sign in automatically.
     */
    private final int REQUEST_AUTO_LOGIN = 1;//自动登录

    @BindView(R.id.et_login_tel)
    AutoCompleteTextView et_tel;
    @BindView(R.id.et_login_password)
    EditText et_password;

    /**
     * Opens registration for a result; its final step returns the new credentials, which lead
     * straight to a login here.
     */
    @OnClick(R.id.btn_reg)
    protected void regClick(View v){
        readyGoForResult(RegisterActivity.class, REQUEST_AUTO_LOGIN);
    }

    /**
     * Uses the same request code as registration, so a reset that returns RESULT_OK with tel and
     * password also ends in an automatic login.
     */
    @OnClick(2131296363)
    protected void forgetClick(View v){
        readyGoForResult(ForgetPasswordActivity.class, REQUEST_AUTO_LOGIN);
    }


    @OnClick(R.id.btn_login)
    protected void login(View v){
        // Both fields only have to be non-empty before the request chain starts; no format check
        // is done here.
        if (AbStrUtil.isEmpty(et_tel.getText().toString()) || AbStrUtil.isEmpty(et_password.getText().toString())){
            showSnackbar(getString(R.string.please_full));
        } else {
            getAccessInfo();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras pick exactly one branch. logout takes precedence over depart, and both only
        // show a dialog, leaving the fields for manual entry. depart shows the passed content text
        // and cannot be dismissed by cancelling.
        super.onCreate(savedInstanceState);

        //初始化登录的最近输入的手机号码
        et_tel.setText(AbStrUtil.isEmpty(AbSharedUtil.getString(mContext, "username")) ? "" : AbSharedUtil.getString(mContext, "username"));

        //清除设备设备号
        AbSharedUtil.remove(mContext, "device_token");

        //根据传入的参数显示提示或填入账号
        if (getIntent().getExtras() != null){
            if (getIntent().getBooleanExtra("logout", false)){

                new MaterialDialog.Builder(mContext)
                        .title(R.string.warning)
                        .content(R.string.logout_warning)
                        .positiveText(R.string.confirm)
                        .show();
            } else if (getIntent().getBooleanExtra("depart", false)){
                new MaterialDialog.Builder(mContext)
                        .title(R.string.alert)
                        .content(getIntent().getStringExtra("content"))
                        .negativeText("")
                        .positiveText(R.string.confirm)
                        .cancelable(false)
                        .show();
            } else {
                // Any other extras bundle is read as credentials and fills both fields without
                // starting a login.
                et_tel.setText(getIntent().getStringExtra("tel"));
                et_password.setText(getIntent().getStringExtra("password"));
            }
        } else {
            // The update prompt is checked only when the activity starts with no extras at all.
            initUpdate();
        }
    }

    // 初始化升级的dialog
    private void initUpdate() {
        // The dialog appears only when server version info is held in IgApplication.versions and
        // Util.needUpdate(installed, server) returns true.
        if (IgApplication.versions != null) {
            if (Util.needUpdate(
                    Util.getVersion(mContext),
                    IgApplication.versions.getVersion())) {
                new MaterialDialog.Builder(mContext)
                        .title(getString(R.string.has_new_version) + " V" + IgApplication.versions.getVersion())
                        .content(getString(R.string.update_content) + "\n" + IgApplication.versions.getReleaseNote())
                        .positiveText(R.string.update)
                        .negativeText(R.string.cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                Util.downApk(mContext, IgApplication.versions);
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Clearing versions makes later starts of this screen skip the
                                // prompt, because initUpdate returns early on null.
                                IgApplication.versions = null;
                                dialog.cancel();
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Step one of login sends the phone number DES3-encoded and the password as typed. onStart
     * opens the progress dialog. onFinish does nothing, so the dialog stays open into getUserInfo,
     * and each failure path closes it itself.
     */
    private void getAccessInfo(){
        new UserBll().getToken(mContext,
                DES3Util.encode(et_tel.getText().toString()),
                et_password.getText().toString(), new ElStringHttpResponseListener() {
                    @Override
                    public void onStart() {
                        showProgressDialog(getString(R.string.logining_info));
                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        showSnackbar(error.getMessage());
                        closeProgressDialog();
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // The token is kept in memory and in preferences under access_token, and
                        // the typed credentials are kept in LOGIN_BUNDLE, all before the user info
                        // request starts.
                        AbAppConfig.ACCESS_TOKEN = content;
                        AbSharedUtil.putString(mContext,"access_token", content);
                        Bundle bundle = new Bundle();
                        bundle.putString("tel", et_tel.getText().toString());
                        bundle.putString("password", et_password.getText().toString());
                        AbAppConfig.LOGIN_BUNDLE = bundle;
                        getUserInfo();
                    }

                    @Override
                    public void onErrorData(String content) {
                        showSnackbar(content);
                        closeProgressDialog();
                    }
                });
    }

    private void getUserInfo(){
        // Step two loads the profile for IgApplication.phoneType and stores it as loginUser.
        // initGroup, setAlias and initJMeaasge all read the id from it afterwards.
        new UserBll().getUserInfo(mContext, IgApplication.phoneType, new ElObjectHttpResponseListener<User>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                closeProgressDialog();
                showSnackbar(error.getMessage());
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, User content) {
                IgApplication.loginUser = content;

                // The labour member is fetched only when the dir_name string equals "ig";
                // otherwise the normal start runs at once.
                if (getString(R.string.dir_name).equals("ig")) {
                    new LabourMemberBll().getLabourMemberDetailByUserId(mContext, IgApplication.loginUser.getId(), new ElObjectHttpResponseListener<LabourMember>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFailure(int statusCode, String content, Throwable error) {
                            closeProgressDialog();
                            showSnackbar(error.getMessage());
                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onSuccess(int statusCode, LabourMember content) {
                            // A non-null member with status 6 goes to MyScoreActivity and this
                            // screen closes, skipping group setup, analytics sign-in and IM login.
                            // A null member takes the normal path, with labourMember stored as
                            // null.
                            if (content != null && content.getMemberStatus() == 6) {

                                IgApplication.labourMember = content;

                                readyGoThenKill(MyScoreActivity.class);
                            } else {

                                IgApplication.labourMember = content;

                                initGroup();

                                // Registers the analytics sign-in with the phone number as the
                                // account id.
                                MobclickAgent.onProfileSignIn(et_tel.getText().toString());

                                //初始化极光IM
                                initJMeaasge();
                            }
                        }

                        @Override
                        public void onErrorData(String content) {
                            closeProgressDialog();
                            showSnackbar(content);
                        }
                    });
                } else {
                    // Same normal start as the non-status-6 branch above, used when no
                    // labour-member lookup is made.
                    initGroup();

                    MobclickAgent.onProfileSignIn(et_tel.getText().toString());

                    //初始化极光IM
                    initJMeaasge();
                }
            }

            @Override
            public void onErrorData(String content) {
                closeProgressDialog();
                showSnackbar(content);
            }
        });
    }

    /**
     * Runs only after a successful IM login. It saves the credentials for the next prefill, then
     * reads is_first_login, which is true when never stored. On a first login it opens
     * GroupActivity with the flag and finishes this screen 1000 ms later; otherwise MainActivity
     * replaces it at once.
     */
    private void startApp(){


        AbSharedUtil.putString(mContext, "username", et_tel.getText().toString());
        AbSharedUtil.putString(mContext, "userpassword", et_password.getText().toString());

        boolean is_first_login = AbSharedUtil.getBoolean(mContext, "is_first_login", true);
        if (is_first_login){
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_first_login", true);
            readyGo(GroupActivity.class, bundle);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        } else{
            readyGoThenKill(MainActivity.class);
        }
    }

    /**
     * 初始化极光IM
     * */
    private void initJMeaasge(){
        // Registers the user id with JMessage and treats result 0 or 898001 as usable, then logs
        // in with the same id and password string. Any other register result closes the dialog and
        // shows the returned message.
        JMessageClient.register(IgApplication.loginUser.getId(), "JMESSAGE_USER_PASSWORD", new BasicCallback() {
            @Override
            public void gotResult(int i, String s) {
                System.out.println("哈哈哈1,"+i+","+s);
                if (i == 898001||i == 0) {
                    JMessageClient.login(IgApplication.loginUser.getId(), "JMESSAGE_USER_PASSWORD", new BasicCallback() {
                        @Override
                        public void gotResult(int i, String s) {
                            System.out.println("哈哈哈2,"+i+","+s);

                            // The dialog is closed here whatever the login result, which ends the
                            // chain started in getAccessInfo.
                            closeProgressDialog();

                            if (i == 0) {
                                // startApp runs before the profile updates, so the next screen
                                // opens while the nickname and region are still being sent.
                                startApp();

                                UserInfo userInfo = JMessageClient.getMyInfo();
                                // The IM nickname is the DES3-decoded user description.
                                userInfo.setNickname(DES3Util.decode(IgApplication.loginUser.getDescription()));

                                JMessageClient.updateMyInfo(UserInfo.Field.nickname, userInfo, new BasicCallback() {
                                    @Override
                                    public void gotResult(int i, String s) {
                                        System.out.println("哈哈哈3,"+i+","+s);
                                        if (i == 0) {
                                            UserInfo userInfo = JMessageClient.getMyInfo();
                                            // The region field carries the avatar, or the literal
                                            // "null" when the avatar is empty. It is sent only
                                            // after the nickname update returns 0.
                                            userInfo.setRegion(AbStrUtil.isEmpty(IgApplication.loginUser.getAvatar()) ? "null" : IgApplication.loginUser.getAvatar());
                                            JMessageClient.updateMyInfo(UserInfo.Field.region, userInfo, new BasicCallback() {
                                                @Override
                                                public void gotResult(int i, String s) {
                                                    System.out.println("哈哈哈4,"+i+","+s);
                                                }
                                            });
                                        }
                                    }
                                });
                            } else {

                                showSnackbar(s);
                            }
                        }
                    });
                } else {
                    closeProgressDialog();
                    showSnackbar(s);
                }
            }
        });
    }

    /**
     * 初始化用户组
     * */
    private void initGroup(){
        // Fetches the user's groups by user id and corp id and hands them to setAlias. Failure and
        // error responses are ignored, so login goes on without tags.
        new GroupBll().getMyGroupList(mContext, IgApplication.loginUser.getId(), IgApplication.loginUser.getCorpId(), new ElListHttpResponseListener<Group>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, List<Group> content) {
                setAlias(content);
            }

            @Override
            public void onErrorData(String content) {

            }
        });
    }

    // 设置别名和标签
    private void setAlias(final List<Group> list) {
        // The user id becomes the push alias and the group ids become the tags; the HashSet drops
        // duplicate ids.
        Set<String> groups = new HashSet<>();
        for (Group group: list){
            groups.add(group.getId());
        }

        JPushInterface.setAliasAndTags(getApplicationContext(), IgApplication.loginUser.getId(), groups, new TagAliasCallback() {

            @Override
            public void gotResult(int code, String s, Set<String> set) {
                // Only code 6002 is handled: the same list is sent again after 6000 ms. Any other
                // code, success included, ends here.
                switch (code) {
                    case 6002:
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setAlias(list);
                            }
                        }, 1000 * 6);
                        break;
                }
            }
        });

        // Two seconds after every call, retries included, push is stopped, initialised again and
        // resumed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                JPushInterface.stopPush(mContext);
                JPushInterface.init(mContext);
                JPushInterface.resumePush(mContext);
            }
        }, 1000 * 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK under REQUEST_AUTO_LOGIN counts. The returned extras fill both fields,
        // and the same flow as a login tap runs without the empty-field check.
        if (requestCode == REQUEST_AUTO_LOGIN && resultCode == RESULT_OK){
            et_tel.setText(data.getExtras().getString("tel"));
            et_password.setText(data.getExtras().getString("password"));
            getAccessInfo();
        }
    }
}

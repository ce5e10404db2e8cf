/*
 * Runs the startup screen: it requests storage permissions, loads the server address into the
 * global config, and after a delay checks for an app update and then routes the user. Routing
 * sends a first install to the guide, uses the launch uid for auto-login when IgApplication.isVPN
 * is "true", fetches user info when an access token is stored, and otherwise opens login. A
 * successful user fetch may check the labour member record, then sets push alias and tags from the
 * user's groups and registers and logs in to JMessage before startApp picks the next screen. State
 * moves between steps through static fields on IgApplication and AbAppConfig and the static uid
 * and token here, so each step relies on the earlier ones having filled them.
 */
package cn.com.telvabex.interestgroup.activity;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElObjectHttpResponseListener;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.util.AbFileUtil;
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
import cn.com.telvabex.interestgroup.db.DBHelper;
import cn.com.telvabex.interestgroup.entity.Group;
import cn.com.telvabex.interestgroup.entity.LabourMember;
import cn.com.telvabex.interestgroup.entity.User;
import cn.com.telvabex.interestgroup.entity.Versions;
import cn.com.telvabex.interestgroup.util.AutoLoginUtil;
import cn.com.telvabex.interestgroup.util.DES3Util;
import cn.com.telvabex.interestgroup.util.PermissionUtil;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.umeng.analytics.MobclickAgent;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import im.fir.sdk.FIR;
import im.fir.sdk.VersionCheckCallback;

import java.io.InputStream;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class StartActivity extends ElBaseActivity {

    /**
     * Set by initServers from the SERVER and PORT keys of the raw server resource.
     */
    private String server;
    private String port;
    private String image_server;
    private String image_port;

    /**
     * Holds the loaded server properties; it is replaced on each initServers call.
     */
    private static Properties prop;

    /**
     * Static launch data, filled from the intent extras only when isVPN is "true"; uid is later
     * passed to AutoLoginUtil.getToken in initAccess.
     */
    public static Bundle bundle;
    public static String uid;
    public static String token;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_start;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Request code 2 starts a chain: a grant runs requestSdWriteSuccess, which then asks for
        // the read permission with code 3.
        PermissionUtil.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 2);
        // Runs synchronously before the delayed update check, so BASEURL is already set when later
        // requests are made.
        initServers();
        // isVPN is a String compared with "true"; any other value, such as "TRUE", takes the plain
        // path below.
        if (IgApplication.isVPN.equals("true")){
            bundle= this.getIntent().getExtras();
            if (bundle!=null){
                // Both uid and token extras must be present; if either is missing the activity
                // shows a message and closes after 5 seconds.
                if (bundle.get("uid")!=null&&bundle.get("token")!=null){
                    uid=bundle.getString("uid");
                    token=bundle.getString("token");
                    // The 3 second delay keeps the start screen visible before the update check
                    // and routing begin.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initUpdate();
                        }
                    }, 3000);
                }else{
                    Toast.makeText(mContext,getString(R.string.uid_or_token_is_empty),Toast.LENGTH_LONG).show();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 5000);
                }
            }else{
                // Reached when the activity is started with no extras at all while isVPN is
                // "true".
                Toast.makeText(mContext,getString(R.string.please_open_by_launch),Toast.LENGTH_LONG).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 5000);
            }
        }else{
            // Without the isVPN flag, launch extras are not read and startup always continues
            // after 3 seconds.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initUpdate();
                }
            }, 3000);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // MPermissions dispatches the result to the methods annotated below, using the generated
        // proxy for this activity.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(2)
    public void requestSdWriteSuccess() {
        // The download root and database path are set only after the write permission is granted;
        // if it is denied they keep their previous values.
        AbAppConfig.DOWNLOAD_ROOT_DIR=getString(R.string.dir_name);
        DBHelper.DBPATH = AbFileUtil.getDbDownloadDir(this);
        PermissionUtil.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, 3);

    }

    @PermissionDenied(2)
    public void requestSdWriteFaild() {
        // Only a snackbar is shown; startup continues on its own timer whatever the permission
        // outcome.
        showSnackbar(getString(R.string.no_sd_permission));
    }
    @PermissionDenied(3)
    public void requestSdReadFaild() {
        showSnackbar(getString(R.string.no_sd_permission));
    }

    private void initServers() {
        // 导入网络配置
        prop = new Properties();
        try {
            // The stream is closed in finally, even if load throws.
            InputStream in = getResources().openRawResource(R.raw.server);
            try {
                prop.load(in);
            } finally {
                in.close();
            }
            this.server = prop.getProperty("SERVER");
            this.port = prop.getProperty("PORT");
            AbAppConfig.BASEURL = "http://" + this.server+":"+ this.port;
            AbAppConfig.IMAGEBASEURL =AbAppConfig.BASEURL+"/zgyz/file/download";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAccess(){
        String access_token = AbSharedUtil.getString(mContext,"access_token");
        // Defaults to true, so the first run goes to the guide; the flag is written false before
        // leaving so later runs skip it.
        boolean is_first_install = AbSharedUtil.getBoolean(mContext, "is_first_install", true);
        if (is_first_install) {
            AbSharedUtil.putBoolean(mContext, "is_first_install", false);
            readyGoThenKill(AbsGuideActivity.class);
        } else {
            // With the isVPN flag the stored access token is ignored and the launch uid is used
            // instead.
            if (IgApplication.isVPN.equals("true")){
                AutoLoginUtil.getToken(mContext,uid);
            }else {
                // A null token means no saved login, so the user is sent to the login screen.
                if (access_token!=null) {
                    AbAppConfig.ACCESS_TOKEN=access_token;
                    getUserInfo();
                } else {
                    readyGoThenKill(LoginActivity.class);
                }
            }
        }
    }

    private void initUpdate(){
        // Routing continues from onFinish, not from onSuccess or onFail, so initAccess does not
        // wait on a parsed version.
        FIR.checkForUpdateInFIR(getString(R.string.fir_appkey), new VersionCheckCallback() {

            @Override
            public void onSuccess(String versionJson) {
                Log.i("fir", "check from fir.im success! \n" + versionJson);
                try {
                    // If any of the three keys is missing, JSONException is thrown and
                    // IgApplication.versions keeps its previous value.
                    JSONObject json=new JSONObject(versionJson);
                    Versions versions=new Versions();
                    versions.setVersion(json.getString("versionShort"));
                    versions.setDownloadUrl(json.getString("installUrl"));
                    versions.setReleaseNote(json.getString("changelog"));
                    IgApplication.versions=versions;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }



            @Override
            public void onFail(Exception exception) {
                Log.i("fir", "check fir.im fail! \n" + exception.getMessage());
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                initAccess();
            }
        });
    }
    /**
     *
     * 获取用户信息
     */
    private void getUserInfo() {
        // The saved phone number and password are published in AbAppConfig.LOGIN_BUNDLE for other
        // code to read.
        Bundle bundleLogin = new Bundle();
        bundleLogin.putString("tel", AbSharedUtil.getString(mContext,"username"));
        bundleLogin.putString("password",AbSharedUtil.getString(mContext,"userpassword"));
        AbAppConfig.LOGIN_BUNDLE = bundleLogin;
        new UserBll().getUserInfo(mContext, IgApplication.phoneType, new ElObjectHttpResponseListener<User>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                // Any failed or unusable user response sends the user back to login and closes
                // this screen.
                readyGoThenKill(LoginActivity.class);
            }

            @Override
            public void onSuccess(int i, final User user) {
                IgApplication.loginUser = user;
                // The labour member check runs only when the dir_name resource is "ig"; other
                // builds go straight to groups and messaging.
                if (getString(R.string.dir_name).equals("ig")) {
                    new LabourMemberBll().getLabourMemberDetailByUserId(mContext, IgApplication.loginUser.getId(), new ElObjectHttpResponseListener<LabourMember>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFailure(int i, String s, Throwable throwable) {
                            readyGoThenKill(LoginActivity.class);
                        }

                        @Override
                        public void onSuccess(int i, LabourMember labourMember) {
                            // Member status 6 goes to MyScoreActivity and skips groups, analytics
                            // sign-in and JMessage; a null member takes the else branch and is
                            // stored as null.
                            if (null != labourMember && labourMember.getMemberStatus() == 6) {
                                IgApplication.labourMember = labourMember;
                                readyGoThenKill(MyScoreActivity.class);
                            } else {
                                IgApplication.labourMember = labourMember;
                                initGroup();
                                MobclickAgent.onProfileSignIn(user.getUsername());
                                initJMeaasge();
                            }

                        }

                        @Override
                        public void onErrorData(String s) {
                            readyGoThenKill(LoginActivity.class);
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                } else {
                    initGroup();
                    MobclickAgent.onProfileSignIn(user.getUsername());
                    initJMeaasge();
                }
            }

            @Override
            public void onErrorData(String s) {
                readyGoThenKill(LoginActivity.class);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void initGroup() {
        // Failures here are ignored, so push tags may be left unset while navigation still goes
        // ahead through initJMeaasge.
        new GroupBll().getMyGroupList(mContext, IgApplication.loginUser.getId(), IgApplication.loginUser.getCorpId(), new ElListHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {

            }

            @Override
            public void onSuccess(int i, List list) {
                setAlias(list);
            }

            @Override
            public void onErrorData(String s) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void startApp() {
        // Defaults to true when the key has never been stored.
        boolean is_first_login = AbSharedUtil.getBoolean(mContext, "is_first_login", true);
        if (is_first_login) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_first_login", true);
            // Unlike readyGoThenKill, the next screen opens first and this one finishes one second
            // later.
            readyGo(GroupActivity.class, bundle);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000);
        } else {
            readyGoThenKill(MainActivity.class);
        }
    }


    private  void  initJMeaasge(){

        // Register and login use the same user id and fixed password; a register result of 0 or
        // 898001 moves on to login.
        JMessageClient.register(IgApplication.loginUser.getId(), "JMESSAGE_USER_PASSWORD", new BasicCallback() {
            @Override
            public void gotResult(int responseCode, final String responseMessage) {
                System.out.println("哈哈哈1," + responseCode + "," + responseMessage);
                if (responseCode == 898001 || responseCode == 0) {
                    JMessageClient.login(IgApplication.loginUser.getId(), "JMESSAGE_USER_PASSWORD", new BasicCallback() {
                        @Override
                        public void gotResult(final int responseCode,final String responseMessage) {
                            System.out.println("哈哈哈2," + responseCode + "," + responseMessage);
                            // startApp runs as soon as login succeeds; the nickname and region
                            // updates below continue in the background and do not affect
                            // navigation.
                            if (responseCode == 0) {
                                startApp();
                                UserInfo userInfo = JMessageClient.getMyInfo();
                                // The nickname is the DES3-decoded user description.
                                userInfo.setNickname(DES3Util.decode(IgApplication.loginUser.getDescription()));
                                JMessageClient.updateMyInfo(UserInfo.Field.nickname, userInfo, new BasicCallback() {
                                    @Override
                                    public void gotResult(final int responseCode, String responseMessage) {
                                        System.out.println("哈哈哈3," + responseCode + "," + responseMessage);
                                        // Region is updated only after the nickname update returns
                                        // 0, so the two profile writes happen in order.
                                        if (responseCode == 0) {
                                            UserInfo userInfo = JMessageClient.getMyInfo();
                                            // An empty avatar stores the literal text "null" as
                                            // the region.
                                            userInfo.setRegion(AbStrUtil.isEmpty(IgApplication.loginUser.getAvatar()) ? "null" : IgApplication.loginUser.getAvatar());
                                            JMessageClient.updateMyInfo(UserInfo.Field.region, userInfo, new BasicCallback() {
                                                @Override
                                                public void gotResult(int responseCode, String responseMessage) {
                                                    System.out.println("哈哈哈4," + responseCode + "," + responseMessage);
                                                }
                                            });
                                        }
                                    }
                                });

                            } else {
                                readyGoThenKill(LoginActivity.class);
                            }
                        }
                    });
                } else {
                    // Any other register code sends the user to login.
                    readyGoThenKill(LoginActivity.class);
                }
            }
        });


    }


    private void setAlias(final List list) {
        // Group ids go into a set, so duplicate ids collapse; each list element is cast to Group,
        // and any other element type throws ClassCastException.
        Set<String> groups = new HashSet<String>();
        for (Object obj : list) {
            Group group = (Group) obj;
            groups.add(group.getId());
        }
        JPushInterface.setAliasAndTags(getApplicationContext(),
                IgApplication.loginUser.getId(), groups, new TagAliasCallback() {
                    @Override
                    public void gotResult(int responseCode, String responseMessage, Set<String> set) {
                        // Only code 6002 is handled: the same list is resent after 6 seconds,
                        // again as long as 6002 keeps coming back; other codes are ignored.
                        switch (responseCode) {
                            case 6002:
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        setAlias(list);
                                    }
                                }, 6000);
                                break;
                        }
                    }
                });
        // 延时重启推送服务
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Scheduled on every setAlias call, including retries, whatever the callback
                // result; stop, init and resume run in that order.
                JPushInterface.stopPush(mContext);
                JPushInterface.init(mContext);
                JPushInterface.resumePush(mContext);
            }
        }, 2000);

    }
}

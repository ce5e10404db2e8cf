/*
 * Sets up the process. It reads the server config from a raw properties resource, optionally hooks
 * the VPN, sets library-wide config, creates the database helper, and starts JPush, JMessage and
 * the beacon manager. It then builds a device description and applies a cached hot patch if one is
 * present. It also receives JMessage events: a notification click opens the group chat, and a user
 * logout clears the access token and returns to the login screen. The static fields hold login and
 * version state that other screens read.
 */
package cn.com.telvabex.interestgroup.application;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;

import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.util.AbFileUtil;
import cn.com.telvabex.enersunlibrary.util.AbSharedUtil;
import cn.com.telvabex.enersunlibrary.util.ActivityUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.LoginActivity;
import cn.com.telvabex.interestgroup.activity.group.GroupChatActivity;
import cn.com.telvabex.interestgroup.db.DBHelper;
import cn.com.telvabex.interestgroup.entity.Group;
import cn.com.telvabex.interestgroup.entity.LabourMember;
import cn.com.telvabex.interestgroup.entity.User;
import cn.com.telvabex.interestgroup.entity.Versions;
import cn.com.telvabex.interestgroup.util.Util;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.GroupInfo;

import com.alipay.euler.andfix.patch.PatchManager;
import com.zalvania.sdk.ZalvaNiaManager;
import com.zalvania.sdk.IBle;
import com.sangfor.ssl.easyapp.SangforAuthForward;
import com.umeng.analytics.MobclickAgent;

import im.fir.sdk.FIR;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

public class IgApplication extends MultiDexApplication {

    private static IgApplication igApplication;
    private static Properties prop = null; //服务器配置文件
    /**
     * Set from the ISVPN property in initProp; stays null if the property is missing or loading
     * fails.
     */
    public static String isVPN;//是否使用VPN
    public static User loginUser = null;//登录用户
    public static LabourMember labourMember = null;//登录用户的工会信息
    /**
     * Built in onCreate and then extended by loadPatch with the patch file name and its outcome.
     */
    public static String phoneType = "";//手机型号 手机操作系统版本 应用软件版本
    public static Versions versions = null;//版本信息的返回值

    private ZalvaNiaManager beaconManager;
    /**
     * Returns null until onCreate has run.
     */
    public static IgApplication getApplication() {
        return igApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FIR.init(this);
        // Has to run before the next line, because it is what sets isVPN, which is then compared
        // with "true".
        initProp();
        if (isVPN.equals("true")) {
            SangforAuthForward.getInstance().initSangforHook();
        }
        igApplication = this;
        // 登录界面
        AbAppConfig.LOGIN_ACTIVITY = LoginActivity.class;
        AbAppConfig.ACCESS_ERROR_INFO = getString(R.string.token_error_info);

        // 路径终梢要加子目录路径
        AbAppConfig.DOWNLOAD_ROOT_DIR = getString(R.string.dir_name);

        // 数据库使用到
        DBHelper.DBPATH = AbFileUtil.getDbDownloadDir(this);
        new DBHelper(this);

        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        JMessageClient.init(this);
        JMessageClient.setNotificationMode(1);
        beaconManager = ZalvaNiaManager.getInstance(this);
        beaconManager.registerApp(getString(R.string.brightbeacon_appkey));


        // Registering the application makes JMessage deliver events to the two onEvent methods
        // below.
        JMessageClient.registerEventReceiver(this);
        // Gives, for example, "手机型号: <maker> <model>, 系统版本: <release>, 应用软件版本: <version>_a".
        phoneType = "手机型号"+": "+Build.MANUFACTURER+" "+Build.MODEL+", "+"系统版本"+": "+Build.VERSION.RELEASE+", "+"应用软件版本"+": "+ Util.getVersion(this)+"_a";

        // Runs after phoneType is built, because loadPatch appends to it.
        loadPatch();
    }
//加载补丁
    private void loadPatch() {
        try {
            File f = new File(AbFileUtil.getCacheDownloadDir(this));
            // Without a cache directory, or with an empty one, no patch is applied and phoneType
            // stays unchanged.
            if(!f.exists()||f.listFiles().length == 0 ){
                return;
            }
            // Only the first file in the listing is considered.
            File file = f.listFiles()[0];
            phoneType += getString(R.string.patch_version)+file.getName();
            // The patch is applied only when its file name contains the current app version;
            // otherwise phoneType records "failed".
            if(file.getName().contains(Util.getVersion(this))){
                PatchManager patchManager = new PatchManager(this);
                // 初始化patch管理类
                patchManager.init(Util.getVersion(this));
                //清除补丁
                patchManager.removeAllPatch();
                // 加载已经添加的补丁，重启后直接加载。
                patchManager.loadPatch();
                // 添加补丁文件。
                patchManager.addPatch(file.getAbsolutePath());
                phoneType += "  successed";
            }else {
                phoneType += "  failed";
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void initProp() {
        prop = new Properties();
        try {
            InputStream in = getResources().openRawResource(R.raw.server);
            try {
                prop.load(in);
            } finally {
                // The stream is closed in finally even when load throws.
                in.close();
            }
            isVPN = prop.getProperty("ISVPN");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 保证消息在手机进程被杀死后，点击通知依然能够打开指定的聊天界面
     *
     * @param event 点击通知栏事件
     */
    public void onEvent(NotificationClickEvent event) {
        // When the app is not running, the group goes to the package's launch activity rather than
        // straight to the chat screen.
        if (!Util.isRunning(this)) {//如果程序已关闭开启一个activity
            Intent LaunchIntent = getPackageManager()
                    .getLaunchIntentForPackage(getPackageName());
            Group group = new Group();
            // Assumes the message target is a group; the GroupInfo cast fails for any other
            // target.
            group.setImGroupId(((GroupInfo)event.getMessage().getTargetInfo()).getGroupID() + "");
            group.setGroupName(((GroupInfo)event.getMessage().getTargetInfo()).getGroupName());
            LaunchIntent.putExtra("group", group);
            startActivity(LaunchIntent);
        } else {//如果程序正在运行打开聊天界面
            Group group = new Group();
            group.setImGroupId(((GroupInfo)event.getMessage().getTargetInfo()).getGroupID() + "");
            group.setGroupName(((GroupInfo)event.getMessage().getTargetInfo()).getGroupName());
            Intent LaunchIntent = new Intent(this, GroupChatActivity.class);
            LaunchIntent.putExtra("group", group);
            // NEW_TASK is needed because this starts an activity from the Application context
            // rather than from an Activity.
            LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(LaunchIntent);
        }
    }

    /**
     * 登录状态变化时回调，被登出时清除登录信息并回到登录界面
     */
    public void onEvent(LoginStateChangeEvent event) {
        final LoginStateChangeEvent.Reason reason = event.getReason();
        event.getMyInfo();
        // Only user_logout is handled; every other reason is ignored.
        switch (reason) {
            case user_logout:
                ActivityUtil.finishAllActivity();
                //友盟统计
                MobclickAgent.onProfileSignOff();
                JPushInterface.stopPush(this);
                JMessageClient.logout();
                // Removing the token and opening the login screen are posted to run 100 ms after
                // the logout calls above.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 清空access_token
                        SharedPreferences sharedPreferences = AbSharedUtil
                                .getDefaultSharedPreferences(IgApplication.this.getApplicationContext());
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.remove("access_token");
                        editor.apply();

                        Intent intent = new Intent(getApplicationContext(),
                                LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("logout", true);
                        getApplicationContext().startActivity(intent);
                    }
                }, 100);
                break;
        }
    }
    /**
     * Delegates to the manager created in onCreate, so it cannot be used before onCreate runs.
     */
    public IBle getIBle() {
        return beaconManager.getIBle();
    }
    public ZalvaNiaManager getZalvaNiaManager() {
        return beaconManager;
    }
}

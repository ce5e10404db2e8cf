/*
 * Settings screen that lets the signed-in user change the avatar, set an alert time limit, clear
 * cached files, check for an app update, back up or restore the local database, and log out. Slow
 * work (cache sizing, image and database uploads, the database download) runs on plain threads.
 * Those threads post Message codes to the shared handler, which updates views and starts the
 * follow-up server calls on the main thread. An avatar change chains through camera or gallery, a
 * crop step and an image upload, with outputFileUri carrying the current image between activity
 * results. customDialog holds whichever bottom dialog was built last.
 */
package cn.com.telvabex.interestgroup.activity.setting;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.base.ElWebActivity;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.image.GlideCircleTransform;
import cn.com.telvabex.enersunlibrary.util.AbFileUtil;
import cn.com.telvabex.enersunlibrary.util.AbSharedUtil;
import cn.com.telvabex.enersunlibrary.util.AbStrUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.LoginActivity;
import cn.com.telvabex.interestgroup.activity.mian.MainActivity;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.bll.DataBaseBll;
import cn.com.telvabex.interestgroup.bll.UserBll;
import cn.com.telvabex.interestgroup.db.DBHelper;
import cn.com.telvabex.interestgroup.entity.Nimg;
import cn.com.telvabex.interestgroup.entity.Versions;
import cn.com.telvabex.interestgroup.fragment.main.MineFragment;
import cn.com.telvabex.interestgroup.util.ImageUriUtil;
import cn.com.telvabex.interestgroup.util.PermissionUtil;
import cn.com.telvabex.interestgroup.util.Util;
import cn.com.telvabex.interestgroup.util.nimg.ImageType;
import cn.com.telvabex.interestgroup.view.WheelView;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import im.fir.sdk.FIR;
import im.fir.sdk.VersionCheckCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends ElBaseSwipeBackActivity {

    @BindView(R.id.user_head)
    protected CircularImageView iVUserHead;
    @BindView(R.id.tv_cache_size)
    protected TextView tvCacheSize;
    @BindView(R.id.ll_help)
    LinearLayout llHelp;
    @BindView(R.id.tv_version)
    protected TextView tvVersion;
    @BindView(R.id.tv_alert_limit)
    TextView tvAlertLimit;

    /**
     * Holds the image Uri between steps. It is set for the camera capture, then replaced by
     * initCutPhoto with the crop output, which onActivityResult reads after the crop returns.
     */
    private Uri outputFileUri;

    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell the gallery
     * pick (100), camera capture (101) and crop (102) apart.
     */
    public static final int REQUEST_CUT_PHOTO = 102;
    private static final int REQUEST_TAKE_PHOTO = 101;
    public static final int REQUEST_SELECT_PHOTO = 100;
    /**
     * Shared by createDialog and createAlertLimitDialog, and each call replaces it, so
     * requestCameraSuccess dismisses whichever dialog was built last, normally the photo menu.
     */
    private Dialog customDialog;//对话框，用于头像selelct之类的。

    /**
     * Message.what codes handled by handler; worker threads send them so that results are applied
     * on the main thread.
     */
    private final int UPLOAD_SUCCESS = 1;
    private final int UPLOAD_FAILD = 2;
    private final int CACHE_SIZE = 3;
    private final int UPLOAD_DB_SUCCESS = 4;
    private final int UPLOAD_DB_FAILD = 5;
    private final int DOWNLOAD_DB_SUCCESS = 6;
    private final int DOWNLOAD_DB_FAILD = 7;

    /**
     * Image id of the head picture being uploaded. It is set on UPLOAD_SUCCESS and read back in
     * uploadToServer's success callback to load and store the new avatar.
     */
    private String userHead;

    /**
     * Set in onCreate and cleared in onDestroy, so it does not keep this instance after it is
     * destroyed.
     */
    public static SettingActivity settingActivity;

    @OnClick(R.id.ll_user_head)
    protected void setHead(View view) {
        // Opens the bottom photo menu. Its camera item asks for the camera permission with code 4,
        // and its gallery item starts the image picker.
        createDialog(mContext, R.style.custom_dialog2);
    }

    @OnClick(R.id.ll_logout)
    protected void logoutClick(View view) {
        // Only the positive button logs out; the negative one just cancels the dialog.
        new MaterialDialog.Builder(SettingActivity.this).title(R.string.alert).content(R.string.logout_alert).
                positiveText(R.string.confirm).negativeText(R.string.cancel).
                onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        logout();
                    }
                }).
                onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        materialDialog.cancel();
                    }
                }).show();
    }

    @OnClick(R.id.ll_change_password)
    protected void changePasswordClick(View view) {
        new MaterialDialog.Builder(SettingActivity.this).title(R.string.alert).content(R.string.change_password_alert).
                positiveText(R.string.continued).negativeText(R.string.cancel).
                onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        readyGo(ChangePasswordActivity.class);
                    }
                }).
                onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        materialDialog.cancel();
                    }
                }).show();
    }

    @OnClick(R.id.ll_clear_cache)
    protected void clearCacheClick(View view) {
        new MaterialDialog.Builder(SettingActivity.this).title(R.string.alert).content(R.string.clear_cache_alert).
                positiveText(R.string.confirm).negativeText(R.string.cancel).
                onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        // Deletion runs synchronously and the recount then runs on a worker
                        // thread, so the shown size reflects the emptied directories.
                        removeUserDir();
                        initCacheSize();
                    }
                }).
                onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        materialDialog.cancel();
                    }
                }).show();
    }

    @OnClick(R.id.ll_check_update)
    protected void updateClick(View view) {
        initUpdate();
    }

    @OnClick(R.id.ll_help)
    protected void helpClick(View view) {
        Bundle bundle = new Bundle();
        // The URL built from AbAppConfig.BASEURL and the title go to ElWebActivity in the bundle,
        // with the bottom bar hidden and a right-side transition.
        bundle.putString("BUNDLE_KEY_URL", AbAppConfig.BASEURL + "/zgyz/sys/help/android");
        bundle.putString("BUNDLE_KEY_TITLE", mContext.getString(R.string.help_doc));
        bundle.putBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR", false);
        bundle.putSerializable("TRANSITION_MODE", ElBaseActivity.TransitionMode.RIGHT);
        readyGo(ElWebActivity.class, bundle);
    }

    @OnClick(R.id.ll_alert_limit)
    protected void alertLimitClick() {
        createAlertLimitDialog(mContext, R.style.custom_dialog2);
    }

    /**
     * Created with the no-argument constructor while the activity is constructed on the main
     * thread, so it runs on the main looper. Worker threads post their results here because views
     * may only be touched on that thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOAD_SUCCESS:
                    // The object is the url from the upload response. It is stored in userHead
                    // before uploadToServer, whose success callback needs it.
                    String id = (String) msg.obj;
                    userHead = id;
                    uploadToServer(id);
                    break;
                case UPLOAD_FAILD:
                    closeProgressDialog();
                    showSnackbar(getString(R.string.upload_head_image_faild));
                    break;
                case CACHE_SIZE:
                    tvCacheSize.setText((String) msg.obj);
                    break;
                case UPLOAD_DB_SUCCESS:
                    // For a database backup, the uploaded url is sent to the server as the backup
                    // path. The file is renamed back to zgyz_new.db on both success and failure so
                    // the database returns to its usual name.
                    String path = (String) msg.obj;
                    uploadDBToServer(path);
                    //重命名db文件
                    renameDBName("zgyz_new.jpg", "zgyz_new.db");
                    break;
                case UPLOAD_DB_FAILD:
                    closeProgressDialog();
                    showSnackbar(getString(R.string.upload_db_faild));
                    //重命名db文件
                    renameDBName("zgyz_new.jpg", "zgyz_new.db");
                    break;
                case DOWNLOAD_DB_SUCCESS:
                    closeProgressDialog();
                    showSnackbar(getString(R.string.download_db_success));
                    break;
                case DOWNLOAD_DB_FAILD:
                    closeProgressDialog();
                    showSnackbar(getString(R.string.download_db_faild));
                    break;
            }
        }
    };

    /**
     * Asks the fir.im service for the latest version using the app key. The progress dialog opened
     * here is closed in onFinish, whatever the outcome.
     */
    private void initUpdate() {
        showProgressDialog(getString(R.string.checking_update));
        FIR.checkForUpdateInFIR(getString(R.string.fir_appkey), new VersionCheckCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String versionJson) {
                Versions versions = new Versions();
                Log.i("fir", "check from fir.im success! \n" + versionJson);
                try {
                    // Parses versionShort, installUrl and changelog into Versions and publishes it
                    // on IgApplication.versions. If parsing throws, the global is left unchanged
                    // but the partly filled object is still compared below.
                    JSONObject json = new JSONObject(versionJson);
                    versions.setVersion(json.getString("versionShort"));
                    versions.setDownloadUrl(json.getString("installUrl"));
                    versions.setReleaseNote(json.getString("changelog"));
                    IgApplication.versions = versions;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Compares the installed version name with the fetched one through
                // Util.needUpdate. A positive answer offers a dialog whose confirm starts
                // Util.downApk; otherwise a no-update snackbar is shown.
                if (Util.needUpdate(Util.getVersion(mContext), versions.getVersion())) {
                    new MaterialDialog.Builder(mContext).title(getString(R.string.has_new_version) + " V" + versions.getVersion()).content(getString(R.string.update_content) + "\n" + versions.getReleaseNote()).positiveText(R.string.update).negativeText(R.string.cancel).
                            onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                    Util.downApk(mContext, versions);
                                    showSnackbar(getString(R.string.downloading_apk));
                                }
                            }).
                            onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                    materialDialog.cancel();
                                }
                            }).show();
                } else {
                    showSnackbar(getString(R.string.no_update));
                }

            }

            @Override
            public void onFail(Exception exception) {
                // A failed check is only logged; the user just sees the progress dialog close in
                // onFinish.
                Log.i("fir", "check fir.im fail! \n" + exception.getMessage());
            }

            @Override
            public void onFinish() {
                closeProgressDialog();
            }
        });
    }

    @OnClick(R.id.ll_backup)
    protected void backupClick(View view) {
        // Renames zgyz_new.db to zgyz_new.jpg and uploads it through the image upload path as JPG;
        // the handler renames it back once the upload ends either way. If no such file exists, the
        // returned File does not exist and the upload reports UPLOAD_DB_FAILD.
        File dbFile = renameDBName("zgyz_new.db", "zgyz_new.jpg");
        uploadToNImg(dbFile, true);
    }

    @OnClick(R.id.ll_update_data)
    protected void updateDataClick(View view) {
        new MaterialDialog.Builder(SettingActivity.this).title(R.string.alert).content(R.string.update_data_alert).
                positiveText(R.string.confirm).negativeText(R.string.cancel).
                onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        updateData();
                    }
                }).
                onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        materialDialog.cancel();
                    }
                }).show();
    }

    private void updateData() {
        // Asks the server for the relative path of the current backup for the logged-in user, then
        // downloads it on a worker thread. The error and failure callbacks are empty, so nothing
        // is shown unless the lookup succeeds.
        new DataBaseBll().getDbBackUp(mContext, IgApplication.loginUser.getId(), new ElStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, final String response) {
                // The response is treated as a path relative to AbAppConfig.IMAGEBASEURL, the same
                // base used for uploads and avatars.
                final String url = AbAppConfig.IMAGEBASEURL + "/" + response;
                showProgressDialog(getString(R.string.update_data));
                final File dir = new File(DBHelper.DBPATH);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String fileStr = AbFileUtil.downloadFile(url, dir.getAbsolutePath());
                        // A null result from downloadFile means the download failed. Otherwise the
                        // downloaded file is renamed to zgyz_new.db in DBHelper.DBPATH, the name
                        // backupClick reads.
                        if (fileStr != null) {
                            File file = new File(fileStr);
                            file.renameTo(new File(dir, "zgyz_new.db"));
                            handler.obtainMessage(DOWNLOAD_DB_SUCCESS).sendToTarget();
                        } else {
                            handler.obtainMessage(DOWNLOAD_DB_FAILD).sendToTarget();
                        }
                    }
                }).start();
            }

            @Override
            public void onErrorData(String response) {

            }

            @Override
            public void onFailure(int statusCode, String response, Throwable throwable) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @OnClick(R.id.ll_about)
    protected void aboutClick(View view) {
        readyGo(AboutActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = ElBaseActivity.TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);
        // Publishes this instance through the static field; onDestroy clears it again.
        settingActivity = this;
        setTitle(R.string.setting);
        // The avatar is loaded only when one is stored, with ico_default_head shown if the load
        // fails; otherwise the layout's own image stays.
        if (!AbStrUtil.isEmpty(IgApplication.loginUser.getAvatar())) {
            Glide.with(mContext).load(AbAppConfig.IMAGEBASEURL + "/" + IgApplication.loginUser.getAvatar()).transform(new GlideCircleTransform(mContext)).error(R.drawable.ico_default_head).into(iVUserHead);
        }
        // The help row is made visible only when the dir_name string resource equals "ig".
        if (getString(R.string.dir_name).equals("ig")) {
            llHelp.setVisibility(View.VISIBLE);
        }
        initCacheSize();
        tvVersion.setText("V" + Util.getVersion(mContext));
        int limit;
        // A stored 0 is shown as 30 seconds and -1 as no alert; any other value shows as that many
        // seconds, e.g. 45 gives "45" followed by the sec string.
        if (AbSharedUtil.getInt(mContext, "alert_time_limit") == 0) {
            limit = 30;
        } else {
            limit = AbSharedUtil.getInt(mContext, "alert_time_limit");
        }

        if (limit == -1) {
            tvAlertLimit.setText(R.string.no_alert);
        } else {
            tvAlertLimit.setText(limit + getString(R.string.sec));
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_setting;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // MPermissions dispatches the result to the annotated methods through
        // SettingActivity$$PermissionProxy, where code 4 maps to requestCameraSuccess or
        // requestCameraFaild.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Runs once the camera permission is granted. createDialog must have run first, because this
     * dismisses customDialog after starting the capture.
     */
    @PermissionGrant(4)
    public void requestCameraSuccess() {
        // Below Android N a file Uri in the image download dir is passed directly. From N on, a
        // file Uri handed to another app throws FileUriExposedException, so a MediaStore entry is
        // inserted for the same timestamped path and its content Uri is used instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            outputFileUri = Uri.fromFile(new File(AbFileUtil.getImageDownloadDir(mContext) + "/" + new Date().getTime() + ".jpg"));
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, AbFileUtil.getImageDownloadDir(mContext) + "/" + new Date().getTime() + ".jpg");
            outputFileUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        // The capture app writes the photo to outputFileUri, which onActivityResult then passes to
        // initCutPhoto.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        customDialog.dismiss();
    }

    @PermissionDenied(4)
    public void requestCameraFaild() {
        showSnackbar(getString(R.string.no_camera_permission));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(mContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(mContext);
    }

    @Override
    protected void onDestroy() {
        // The static field is cleared only if it still points at this instance, so a newer
        // SettingActivity created in the meantime keeps its reference.
        if (settingActivity == this) {
            settingActivity = null;
        }
        super.onDestroy();
    }

    private void initCacheSize() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sums the sizes of the Glide photo cache and the download root directory off the
                // main thread. It formats the total and hands the string to handler as CACHE_SIZE
                // for tvCacheSize.
                long size = Util.getAutoFileOrFilesSize(Glide.getPhotoCacheDir(mContext).getAbsolutePath()) + Util.getAutoFileOrFilesSize(AbFileUtil.getDownloadRootDir(mContext));
                String sizeStr = Util.formatFileSize(size);
                Message msg = new Message();
                msg.what = CACHE_SIZE;
                msg.obj = sizeStr;
                handler.sendMessage(msg);
            }
        }).start();
    }

    private void logout() {
        // Clears the in-memory user and deletes downloaded files and caches before resetting
        // preferences. It then closes MainActivity if it is still alive and signs out of
        // analytics, push and messaging. Last, it hands off to LoginActivity through
        // readyGoThenKill.
        IgApplication.loginUser = null;
        IgApplication.labourMember = null;
        removeUserDir();
        removeShared();
        // MainActivity.mainActivity is null once the main screen has been destroyed.
        if (MainActivity.mainActivity != null) {
            MainActivity.mainActivity.finish();
        }
        MobclickAgent.onProfileSignOff();
        JPushInterface.stopPush(mContext);
        JMessageClient.logout();
        readyGoThenKill(LoginActivity.class);
    }

    private void removeShared() {
        SharedPreferences sharedPreferences = AbSharedUtil.getDefaultSharedPreferences(mContext);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Values are read before clear(). On apply the editor performs the clear first and then
        // writes the puts, whatever order they were called in, so these values survive.
        String userName = AbSharedUtil.getString(mContext, "username");
        boolean isFirstInstall = AbSharedUtil.getBoolean(mContext, "is_first_install", false);
        editor.clear();
        editor.putString("username", userName);
        // The three is_show_*_guide flags are set back to true rather than dropped by the clear.
        editor.putBoolean("is_show_group_guide", true);
        editor.putBoolean("is_show_shake_guide", true);
        editor.putBoolean("is_show_scan_guide", true);
        editor.putBoolean("is_first_install", isFirstInstall);
        editor.apply();
    }

    private void removeUserDir() {
        // Deletes the file download dir, the image download dir and Glide's photo cache dir. It
        // runs both for clear cache and for logout.
        AbFileUtil.deleteFile(new File(AbFileUtil.getFileDownloadDir(mContext)));
        AbFileUtil.deleteFile(new File(AbFileUtil.getImageDownloadDir(mContext)));
        AbFileUtil.deleteFile(new File(Glide.getPhotoCacheDir(mContext).getAbsolutePath()));
    }

    public Dialog createAlertLimitDialog(Context context, int style) {
        // Builds and shows a bottom dialog with a wheel of alert limits. Index 0 is no alert,
        // followed by 30 to 120 seconds in steps of 5, 20 items in all.
        LinearLayout dialogView = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.select_alert_limit, null);
        customDialog = new Dialog(context, style);
        final WheelView wheelView = (WheelView) dialogView.findViewById(R.id.wheel_view);
        TextView tv_cancle = (TextView) dialogView.findViewById(R.id.tv_photo_cancle);
        TextView tv_confirm = (TextView) dialogView.findViewById(R.id.tv_confirm);
        wheelView.setVisibility(View.INVISIBLE);
        List<String> times = new ArrayList<>();
        times.add(getString(R.string.no_alert));
        // i runs 0, 5, … 90, giving 19 entries from 30 to 120 seconds.
        for (int i = 0; i < 91; i += 5) {
            times.add((i + 30) + getString(R.string.sec));
        }
        int current;
        // current is the stored limit minus 30, so -1 (no alert) becomes -31, and a stored 0 is
        // treated as offset 0, i.e. 30 s.
        if (AbSharedUtil.getInt(mContext, "alert_time_limit") == 0) {
            current = 0;
        } else {
            current = AbSharedUtil.getInt(mContext, "alert_time_limit") - 30;
        }
        wheelView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        wheelView.setOffset(1);
        wheelView.setItems(times);
        // A -31 offset (no alert) selects index 0; other offsets map to
        // their index, e.g. 15 goes to 15/5+1 = 4, and a missing value gives 0/5+1 = 1, the 30 s
        // entry.
        wheelView.setSeletion(current == -31 ? 0 : current / 5 + 1);
        // The wheel stays invisible for 100 ms after its items and selection are set, and is then
        // shown through the main handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                wheelView.setVisibility(View.VISIBLE);
            }
        }, 100);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This inverts the selection mapping: index 0 stores -1 and index k stores
                // (k-1)*5+30, e.g. index 4 stores 45. The label takes the item text directly.
                if (wheelView.getSeletedIndex() == 0) {
                    AbSharedUtil.putInt(mContext, "alert_time_limit", -1);
                } else {
                    AbSharedUtil.putInt(mContext, "alert_time_limit", ((wheelView.getSeletedIndex() - 1) * 5) + 30);
                }
                tvAlertLimit.setText(wheelView.getSeletedItem());
                customDialog.dismiss();
            }
        });
        //获取窗体对象的操作
        Window w = customDialog.getWindow();
        WindowManager.LayoutParams localLayoutParams = w.getAttributes();
        localLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        // The view is freshly inflated and not yet laid out, so getWidth() returns 0 here. That
        // makes x 0 and the minimum width the full screen width, so the dialog spans the bottom
        // edge.
        localLayoutParams.x = dialogView.getWidth();
        localLayoutParams.y = 0;
        int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        dialogView.setMinimumWidth(screenWidth - dialogView.getWidth());
        customDialog.onWindowAttributesChanged(localLayoutParams);
        customDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setCancelable(true);
        // This later call is the one in effect, so a touch outside the dialog dismisses it, as the
        // back key does through setCancelable(true).
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.setContentView(dialogView);
        // The dialog is shown only when the context is an Activity that is not finishing; in
        // either case it is stored in customDialog and returned.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                customDialog.show();
            }
        }
        return customDialog;
    }

    public Dialog createDialog(Context context, int style) {
        // Builds the bottom photo menu with the same window setup as createAlertLimitDialog.
        // Tapping camera does not close the menu: requestCameraSuccess dismisses it only once
        // permission is granted, so a denial leaves it open.
        LinearLayout dialogView = (LinearLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.menu_photo, null);
        customDialog = new Dialog(context, style);
        TextView tv_camera = (TextView) dialogView.findViewById(R.id.tv_photo_camera);
        TextView tv_phone = (TextView) dialogView.findViewById(R.id.tv_photo_phone);
        TextView tv_cancle = (TextView) dialogView.findViewById(R.id.tv_photo_cancle);
        tv_camera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Request code 4 must match @PermissionGrant(4), @PermissionDenied(4) and case 4
                // in the proxy.
                PermissionUtil.requestPermission(SettingActivity.this, Manifest.permission.CAMERA, 4);
            }
        });
        tv_phone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActionPickCrop();
                customDialog.dismiss();
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                customDialog.dismiss();
            }
        });
        //获取窗体对象的操作
        Window w = customDialog.getWindow();
        WindowManager.LayoutParams localLayoutParams = w.getAttributes();
        localLayoutParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
        localLayoutParams.x = dialogView.getWidth();
        localLayoutParams.y = 0;
        int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        dialogView.setMinimumWidth(screenWidth - dialogView.getWidth());
        customDialog.onWindowAttributesChanged(localLayoutParams);
        customDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setCancelable(true);
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.setContentView(dialogView);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                customDialog.show();
            }
        }
        return customDialog;
    }

    private void startActionPickCrop() {
        // Opens any app that can return an image. An ActivityNotFoundException is only printed, so
        // nothing happens if no such app exists.
        try {
            Intent intent = new Intent();
            intent.setType("image/*");// 查看类型
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, REQUEST_SELECT_PHOTO);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are dropped, and outputFileUri is left as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Gallery and camera results both go to the crop step. The crop result (102) is resolved
        // to a file path and uploaded as the avatar.
        if (requestCode == REQUEST_SELECT_PHOTO) {
            initCutPhoto(data.getData());
        } else if (requestCode == REQUEST_TAKE_PHOTO) {
            initCutPhoto(outputFileUri);
        } else if (requestCode == REQUEST_CUT_PHOTO) {
            // initCutPhoto has replaced outputFileUri by now, so here it names the crop output,
            // not the original photo.
            File image = new File(ImageUriUtil.getImageAbsolutePath((Activity) mContext, outputFileUri));
            uploadToNImg(image, false);
        }
    }

    private void initCutPhoto(Uri uri) {
        // Requests a 1:1 crop scaled to 320×320, written to a new timestamped file in the image
        // download dir. It uses a file or MediaStore Uri by SDK level, as requestCameraSuccess
        // does. The incoming uri is taken as a parameter, so it is read before outputFileUri is
        // replaced.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);// 输出图片大小
        intent.putExtra("outputY", 320);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            outputFileUri = Uri.fromFile(new File(AbFileUtil.getImageDownloadDir(mContext) + "/" + new Date().getTime() + ".jpg"));
        } else {
            ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, AbFileUtil.getImageDownloadDir(mContext) + "/" + new Date().getTime() + ".jpg");
            outputFileUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        startActivityForResult(intent, REQUEST_CUT_PHOTO);
    }

    private void uploadToNImg(final File image, final boolean isDB) {
        // Uploads the file to the image store under a random UUID on a worker thread and reports
        // back through handler. isDB selects the progress text and whether the database or avatar
        // message codes are sent.
        if (isDB) {
            showProgressDialog(getString(R.string.uploading_db));
        } else {
            showProgressDialog(getString(R.string.uploading_head_image));
        }
        Message msg = new Message();
        handler.sendMessage(msg);
        final String uuid = UUID.randomUUID().toString();
        System.out.println("uuid..." + uuid);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // request stays empty when the file is missing, which fails the "url" check below
                // and sends the failure code.
                String request = "";
                if (image.exists()) {
                    request = Util.uploadImage(mContext, uuid, AbFileUtil.getByteArrayFromSD(image.getAbsolutePath()), ImageType.JPG);
                    // Spaces are stripped before the response is checked for "url" and parsed with
                    // Gson into Nimg; its url is passed on as msg.obj.
                    request = request.replaceAll(" ", "");
                }
                if (request.indexOf("url") < 0) {
                    Message msg = new Message();
                    if (isDB) {
                        msg.what = UPLOAD_DB_FAILD;
                    } else {
                        msg.what = UPLOAD_FAILD;
                    }
                    handler.sendMessage(msg);
                } else {
                    Gson gson = new Gson();
                    Nimg nimg = gson.fromJson(request, Nimg.class);
                    String url = nimg.getUrl();
                    Message msg = new Message();
                    if (isDB) {
                        msg.what = UPLOAD_DB_SUCCESS;
                    } else {
                        msg.what = UPLOAD_SUCCESS;
                    }
                    msg.obj = url;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    private void uploadToServer(String id) {
        // Saves the new avatar id for the user on the server. On success it reloads the image,
        // updates loginUser, writes the id into the messaging profile's region field and flags
        // MineFragment to refresh. On error or failure it shows a snackbar. onFinish closes the
        // progress dialog opened in uploadToNImg.
        new UserBll().uploadHead(mContext, IgApplication.loginUser.getId(), id, new ElStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, String response) {
                Glide.with(mContext).load(AbAppConfig.IMAGEBASEURL + "/" + userHead).transform(new GlideCircleTransform(mContext)).error(R.drawable.ico_default_head).placeholder(R.drawable.ico_default_head).into(iVUserHead);
                IgApplication.loginUser.setAvatar(userHead);
                UserInfo userInfo = JMessageClient.getMyInfo();
                userInfo.setRegion(userHead);
                JMessageClient.updateMyInfo(UserInfo.Field.region, userInfo, new BasicCallback() {
                    @Override
                    public void gotResult(int i, String s) {

                    }
                });
                MineFragment.isRefresh = true;
            }

            @Override
            public void onErrorData(String response) {
                showSnackbar(response);
            }

            @Override
            public void onFailure(int statusCode, String response, Throwable throwable) {
                showSnackbar(throwable.getMessage());
            }

            @Override
            public void onFinish() {
                closeProgressDialog();
            }
        });
    }

    private void uploadDBToServer(String path) {
        // Registers the uploaded backup's url with the server for this user and shows the server's
        // reply as a snackbar. The progress dialog from uploadToNImg closes in onFinish.
        new DataBaseBll().uploadDbBackUp(mContext, path, IgApplication.loginUser.getId(), new ElStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, String response) {
                showSnackbar(response);
            }

            @Override
            public void onErrorData(String response) {
                showSnackbar(response);
            }

            @Override
            public void onFailure(int statusCode, String response, Throwable throwable) {
                showSnackbar(throwable.getMessage());
            }

            @Override
            public void onFinish() {
                closeProgressDialog();
            }
        });
    }

    /**
     * 重命名数据库目录下的文件，返回新名字对应的文件
     */
    private File renameDBName(String oldName, String newName) {
        File dir = new File(DBHelper.DBPATH);
        File[] files = dir.listFiles();
        // The returned File always names newName, whether or not a file called oldName was found
        // and renamed; uploadToNImg checks exists() on it afterwards.
        File dbFile = new File(dir, newName);
        for (int i = 0; i < files.length; i++) {
            if (files[i].getName().equals(oldName)) {
                files[i].renameTo(dbFile);
            }
        }
        return dbFile;
    }
}

/*
 * Pairs Android permission names with request codes 1 to 5 and forwards a single-permission
 * request to MPermissions.
 */
package cn.com.telvabex.interestgroup.util;

import android.Manifest;
import android.app.Activity;

import com.zhy.m.permission.MPermissions;

/**
 * 權 限处理
 */

public class PermissionUtil {
    //    录制声音
    public static final String RECORD_AUDIO = Manifest.permission.RECORD_AUDIO;
    //    写入文件
    public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    //    读取文件
    public static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    //    相机
    public static final String CAMERA = Manifest.permission.CAMERA;
    //    地理位置
    public static final String LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
    //请求码
    public static final int RECORD_AUDIO_REQUEST_CODE = 1;
    /**
     * Each permission has its own code, so the code that comes back with a result identifies which
     * permission was asked for.
     */
    public static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 2;
    public static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 3;
    public static final int CAMERA_REQUEST_CODE = 4;
    public static final int LOCATION_REQUEST_CODE = 5;

    /**
     * MPermissions takes the request code before the permission, the reverse of this method's
     * parameter order. Pass the code that pairs with permissionName.
     */
    public static void requestPermission(Activity activity, String permissionName, int requestCode) {
        MPermissions.requestPermissions(activity, requestCode, permissionName);
    }
}

/*
 * Maps a firmware download URL to a local file path.
 */
package com.zalvania.sdk.utils;

import android.content.Context;

import java.io.File;

/**
 * 下载的固件在本机的保存位置
 */
public class StorageUtils {

    /**
     * @param url 固件的下载地址
     * @return 该固件在应用私有目录 firmware 下的文件（以地址最后一段命名）
     */
    public static File getDataPath(Context context, String url) {
        // Characters other than letters, digits, dot, underscore and hyphen become underscores, so
        // ".../fw v1.bin" gives "fw_v1.bin". A null URL or a trailing slash falls back to
        // firmware.bin.
        String name = url == null ? "" : url.substring(url.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
        if (name.length() == 0) {
            name = "firmware.bin";
        }
        return new File(new File(context.getFilesDir(), "firmware"), name);
    }
}

/*
 * Sends every SDK log message to android.util.Log under the one tag ZalvaNia, with one method per
 * level.
 */
package com.zalvania.sdk.utils;

import android.util.Log;

/**
 * 信标SDK的日志
 */
public class L {

    private static final String TAG = "ZalvaNia";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}

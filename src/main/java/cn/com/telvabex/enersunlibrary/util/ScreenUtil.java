package cn.com.telvabex.enersunlibrary.util;

import android.content.Context;

public class ScreenUtil {
    /** Screen width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}

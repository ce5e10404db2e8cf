package cn.com.telvabex.enersunlibrary.util;

public class AbStrUtil {
    /** True for null or a text that is blank after trim(). */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }
}

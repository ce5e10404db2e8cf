/*
 * Converts transmit power between dBm levels and beacon bytes, and cleans strings read from
 * beacons.
 */
package com.zalvania.sdk.utils;

/**
 * 发射功率和字符串的转换
 */
public class Util {

    /**
     * 第一代信标支持的发射功率（dBm）
     */
    private static final int[] TX_V1 = {-23, -6, 0, 4};

    /**
     * 第二代及以后信标支持的发射功率（dBm）
     */
    private static final int[] TX_V3 = {-40, -20, -16, -12, -8, -4, 0, 4};

    /**
     * 发射功率（dBm）与信标上保存的字节值（无符号）互相转换，两个方向用同一个方法；
     * 不认识的值（如未设置的 -10000）原样返回
     */
    public static int matchTXValue(int value) {
        return match(TX_V1, value);
    }

    public static int matchTXValueV3(int value) {
        return match(TX_V3, value);
    }

    /**
     * Tries each level both ways, dBm first: -6 gives 250, 250 gives -6, and 0 and 4 map to
     * themselves.
     */
    private static int match(int[] levels, int value) {
        for (int level : levels) {
            if (level == value) {
                return level & 0xff;
            }
            if ((level & 0xff) == value) {
                return level;
            }
        }
        return value;
    }

    /**
     * 去掉从信标读出的字符串中的补位字符和不可显示的字符
     */
    public static String MatchCode(String str) {
        if (str == null) {
            return "";
        }
        // Strips control characters U+0000-U+001F, DEL and the U+FFFD replacement character; null
        // gives an empty string.
        return str.replaceAll("[\\x00-\\x1F\\x7F\\uFFFD]", "");
    }
}

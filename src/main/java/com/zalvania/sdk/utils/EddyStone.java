/*
 * Packs a URL into a fixed 20-byte characteristic value.
 */
package com.zalvania.sdk.utils;

/**
 * Eddystone URL 特征值的编码
 */
public class EddyStone {

    /**
     * URL（3~17个字符）放在开头，第18个字节（下标18）保存其长度，共20个字节
     */
    public static byte[] urlToBytes(String url) {
        byte[] value = new byte[20];
        byte[] urlBytes = url.getBytes();
        // Longer input is cut to 17 bytes; "abc" fills bytes 0-2 and sets value[18] to 3.
        int len = Math.min(urlBytes.length, 17);
        System.arraycopy(urlBytes, 0, value, 0, len);
        value[18] = (byte) len;
        return value;
    }
}

/*
 * Converts between unsigned big-endian byte arrays and ints.
 */
package com.zalvania.sdk;

/**
 * 字节与整数的转换（无符号，高位在前）
 */
public class Utils {

    public static int byte2Int(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            // Each byte is masked to 0..255 and shifted in, so {0x01, 0xFF} gives 511; past four
            // bytes the earliest ones shift out.
            value = (value << 8) | (b & 0xff);
        }
        return value;
    }

    /**
     * @return 2个字节
     */
    public static byte[] inttobyte(int value) {
        return new byte[]{(byte) (value >> 8 & 0xff), (byte) (value & 0xff)};
    }

    /**
     * @return 4个字节
     */
    public static byte[] inttobyte4(int value) {
        return new byte[]{(byte) (value >> 24 & 0xff), (byte) (value >> 16 & 0xff),
                (byte) (value >> 8 & 0xff), (byte) (value & 0xff)};
    }
}

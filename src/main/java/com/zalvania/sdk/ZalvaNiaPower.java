package com.zalvania.sdk;

/**
 * 发射功率档位（dBm）
 */
public class ZalvaNiaPower {

    /**
     * 默认发射功率 0dBm
     */
    public static final int ZalvaNiaPowerLevelDefault = 0;
}

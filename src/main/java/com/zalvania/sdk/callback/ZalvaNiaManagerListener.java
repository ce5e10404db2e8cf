/*
 * Callbacks that ZalvaNiaManager invokes for beacons it sees.
 */
package com.zalvania.sdk.callback;

import com.zalvania.sdk.BRTThrowable;
import com.zalvania.sdk.ZalvaNia;

import java.util.ArrayList;

/**
 * 扫描信标的回调，在主线程调用
 */
public interface ZalvaNiaManagerListener {

    /**
     * 本次扫描中见到的所有信标
     */
    void onUpdateBeacon(ArrayList<ZalvaNia> beacons);

    /**
     * 本次扫描中第一次见到一个信标
     */
    void onNewBeacon(ZalvaNia beacon);

    /**
     * 一个信标已有一段时间没有再见到
     */
    void onGoneBeacon(ZalvaNia beacon);

    /**
     * Receives the startRanging Bluetooth error and scan failures, both posted to the main thread.
     */
    void onError(BRTThrowable throwable);
}

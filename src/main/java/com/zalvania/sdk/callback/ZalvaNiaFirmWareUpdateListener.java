/*
 * Receives firmware update progress as done and total counts, and errors.
 */
package com.zalvania.sdk.callback;

import com.zalvania.sdk.BRTThrowable;

/**
 * 固件更新进度的回调
 */
public interface ZalvaNiaFirmWareUpdateListener {

    void onProgress(int done, int total);

    void onError(BRTThrowable throwable);
}

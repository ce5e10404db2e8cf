/*
 * Callback pair that reports whether a write succeeded or failed with a BRTThrowable.
 */
package com.zalvania.sdk.callback;

import com.zalvania.sdk.BRTThrowable;

public interface WriteCallback {
    public void onSuccess();

    public void onError(BRTThrowable throwable);
}

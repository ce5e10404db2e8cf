/*
 * Holds an error message and a numeric code. getError joins them, so "timeout" with code 3 gives
 * "timeout (3)".
 */
package com.zalvania.sdk;

/**
 * 信标SDK的错误描述（作为回调参数传递，不抛出）
 */
public class BRTThrowable {

    private final String message;
    private final int code;

    public BRTThrowable(String message, int code) {
        this.message = message;
        this.code = code;
    }

    /**
     * @return 错误信息和错误码
     */
    public String getError() {
        return message + " (" + code + ")";
    }
}

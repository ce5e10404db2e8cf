/*
 * Callbacks for a request yielding a list of T; failure comes in two overloads, with and without
 * the Throwable.
 */
package cn.com.telvabex.enersunlibrary.bll;

import java.util.List;

/**
 * 描述：请求返回的得到公用数据->列表的事件回调
 */

public interface ElListSoapListener<T> {
    public void onStart();

    public void onSuccess(int statusCode, List<T> response);

    public void onFailure(int statusCode, String content);
    public void onFailure(int statusCode, String content, Throwable error);

    public void onFinish();

    public void onErrorData(String errorMessage);

}

/*
 * Callbacks for a request yielding a list of T: start, success, failure with its cause, finish,
 * and invalid data.
 */
package cn.com.telvabex.enersunlibrary.bll;

import java.util.List;

/**
 * 描述：请求返回的得到公用数据->列表的事件回调
 */

public interface ElListHttpResponseListener<T> {
    public void onStart();

    public void onSuccess(int statusCode, List<T> response);

    public void onFailure(int statusCode, String message, Throwable throwable);

    public void onFinish();

    public void onErrorData(String errorMessage);

}

/*
 * Callbacks for a request yielding one object of T: start, success, failure with its cause,
 * finish, and invalid data.
 */
package cn.com.telvabex.enersunlibrary.bll;

/**
 * 描述：请求返回的得到公用数据->实体的事件回调
 */

public interface ElObjectHttpResponseListener<T> {

    public void onStart();

    public void onSuccess(int statusCode, T response);

    public void onFailure(int statusCode, String message, Throwable throwable);

    public void onFinish();

    public void onErrorData(String errorMessage);

}

/*
 * Callbacks for a request yielding one object of T; failure comes in two overloads, with and
 * without the Throwable.
 */
package cn.com.telvabex.enersunlibrary.bll;

/**
 * 描述：请求返回的得到公用数据->实体的事件回调
 */

public interface ElObjectSoapListener<T> {

    public void onStart();

    public void onSuccess(int statusCode, T response);

    public void onFailure(int statusCode, String content);
    public void onFailure(int statusCode, String content, Throwable error);

    public void onFinish();

    public void onErrorData(String errorMessage);

}

/*
 * Callbacks for a request whose result arrives as string content; failure comes in two overloads,
 * with and without the Throwable.
 */
package cn.com.telvabex.enersunlibrary.bll;

/**
 * 描述：请求返回的字符串数据处理
 */

public interface ElStringSoapListener {

    public void onStart();

    public void onSuccess(int statusCode, String content);

    public void onFailure(int statusCode, String content);
    public void onFailure(int statusCode, String content, Throwable error);

    public void onFinish();

    public void onErrorData(String errorMessage);

}

package cn.com.telvabex.enersunlibrary.http;

/**
 * Callbacks of one request, all on the main thread: onStart, then onProgress while an upload is
 * written, then onSuccess or onFailure, then onFinish.
 */
public abstract class AbStringHttpResponseListener {

    public abstract void onStart();

    /** A 2xx answer with its body. */
    public abstract void onSuccess(int statusCode, String content);

    /** Any other answer or a network error; error is never null. */
    public abstract void onFailure(int statusCode, String content, Throwable error);

    public abstract void onFinish();

    /** Upload progress of a multipart POST. */
    public void onProgress(long bytesWritten, long totalSize) {
    }
}

// Stand-in for the JMessage IM SDK (cn.jpush.im.android.api.callback.DownloadCompletionCallback): a media file is ready.
package cn.jpush.im.android.api.callback;

import java.io.File;

public abstract class DownloadCompletionCallback {

    /**
     * @param responseCode 0 when the file is available
     */
    public abstract void onComplete(int responseCode, String responseMessage, File file);
}

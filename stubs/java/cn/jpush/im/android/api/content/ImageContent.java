// Stand-in for the JMessage IM SDK (cn.jpush.im.android.api.content.ImageContent): an image message's picture on this
// device; the file itself serves as thumbnail and original, so "downloads" answer with it.
package cn.jpush.im.android.api.content;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.Message;

public class ImageContent extends MessageContent {

    private final String localPath;
    private final int width;
    private final int height;

    public ImageContent(File file) {
        super(ContentType.image);
        this.localPath = file.getAbsolutePath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(localPath, options);
        this.width = Math.max(options.outWidth, 0);
        this.height = Math.max(options.outHeight, 0);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getLocalThumbnailPath() {
        return localPath;
    }

    public void downloadThumbnailImage(Message message, DownloadCompletionCallback callback) {
        answer(callback);
    }

    public void downloadOriginImage(Message message, DownloadCompletionCallback callback) {
        answer(callback);
    }

    /**
     * Answers later on the main thread: 0 with the file while it exists, else an error.
     */
    private void answer(final DownloadCompletionCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                File file = new File(localPath);
                if (file.isFile()) {
                    callback.onComplete(0, "", file);
                } else {
                    callback.onComplete(871404, "file not found", null);
                }
            }
        });
    }
}

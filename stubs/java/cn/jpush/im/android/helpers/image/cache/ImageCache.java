// Stand-in for the JMessage IM SDK's internal image cache interface (cn.jpush.im.android.helpers.image.cache.ImageCache).
package cn.jpush.im.android.helpers.image.cache;

import android.graphics.Bitmap;

public interface ImageCache {

    Bitmap get(String key);

    boolean put(String key, Bitmap value);
}

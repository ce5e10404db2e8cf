/*
 * Lazily created single instance that derives cache keys from request URLs.
 */
package cn.com.telvabex.enersunlibrary.cache.http;

/**
 * Network请求缓存
 */
public class AbHttpBaseCache {
    private static AbHttpBaseCache mHttpCache;

    public static AbHttpBaseCache getInstance() {
        if (mHttpCache == null)
            mHttpCache = new AbHttpBaseCache();
        return mHttpCache;
    }

    /**
     * 生成Cache的key.
     */
    public String getCacheKey(String url) {
        // The key is a copy of the URL text; a null url throws at url.length().
        return (new StringBuilder(url.length()).append(url)).toString();
    }
}

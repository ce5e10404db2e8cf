package cn.com.telvabex.enersunlibrary.cache;

import java.util.Collections;
import java.util.Map;

/**
 * 文件缓存：文件缓存都直接保存，不存入数据库，若有必要，文件都放入指定路径下即可，需删除之类的都留给应用自己处理
 */
public interface AbDiskCache {



    /**
     * 系统的初始化函数
     */
    public void initialize();

    /**
     * 获取指定key的缓存数据，没有返回null
     * @param key 缓存的键
     */
    public Entry get(String key);

    /**放入缓存
     * @param key 键
     * @param entry 内容体
     */
    public void put(String key, Entry entry);

    /**删除指定key的缓存数据
     * @param key 键
     */
    public void remove(String key);

    /**
     * 清空所有的缓存数据
     */
    public void clear();


    /**
     * Data and metadata for an entry returned by the cache.
     */
    public static class Entry {
        /** The data returned from cache. */
        public byte[] data;

        /** ETag for cache coherence. */
        public String etag;

        /** 创建时间 */
        public long serverTimeMillis;


        /** Server的过期时间  */
        public long expiredTimeMillis;

        /** Response headers.响应头 */
        public Map<String, String> responseHeaders = Collections.emptyMap();

        /**是否过期*/
        public boolean isExpired() {
            // Strictly earlier than now counts as expired, so an entry whose expiry equals the
            // current millisecond is still valid.
            return this.expiredTimeMillis < System.currentTimeMillis();
        }
    }
}

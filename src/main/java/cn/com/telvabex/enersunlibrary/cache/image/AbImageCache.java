package cn.com.telvabex.enersunlibrary.cache.image;

import android.graphics.Bitmap;

/**
 * 文件的内存缓存接口
 */
public interface AbImageCache {

	/**
	 * 从缓存中取得Bitmap
	 */
	public	Bitmap getBitmap(String cacheKey);

	/**
	 * 将Bitmap放入到缓存中
	 */
	public	void putBitmap(String cacheKey, Bitmap bitmap);

	/**
	 *从缓存中移除对应的Bitmap
	 */
	public	void removeBitmap(String url, int maxWidth, int maxHeight);

	/**
	 * 生成缓存所用的key
	 */
	public String getCacheKey(String url, int maxWidth, int maxHeight);
}

/*
 * Pairs an image request's URL with the bitmap obtained for it; the bitmap stays null until
 * setBitmap is called.
 */
package cn.com.telvabex.enersunlibrary.cache.image;

import android.graphics.Bitmap;

/**
 * 描述：图片请求的结果，包含请求地址和得到的Bitmap
 */
public class AbBitmapResponse {

    private Bitmap bitmap;

    private String requestURL;


    public AbBitmapResponse(String requestURL) {
        this.requestURL = requestURL;
    }


    public Bitmap getBitmap() {
        return bitmap;
    }


    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }


    public String getRequestURL() {
        return requestURL;
    }


    /**
     * The parameter is named cacheKey, yet it replaces requestURL, so getRequestURL then returns
     * that key.
     */
    public void setRequestURL(String cacheKey) {
        this.requestURL = cacheKey;
    }

}

/*
 * Fetches raw HTML pages through getHtml instead of the API paths used elsewhere. One method reads
 * a fixed absolute address for the medal table, and the other reads any address the caller gives
 * for a detail page. Both send empty key and value arrays.
 */
package cn.com.telvabex.interestgroup.bll;

import android.content.Context;

import cn.com.telvabex.enersunlibrary.bll.BasicBll;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.interestgroup.entity.Medals;

public class MedalsBll extends BasicBll<Medals> {
    public void getMedalsHtml(Context ctx,ElStringHttpResponseListener responseListener){
        this.getHtml(ctx, new String[]{}, new String[]{}, "http://match.2016.sina.com.cn/medals", responseListener, false, RequestType.GET);
    }
    public void getMedalsDetailHtml(Context ctx,String url,ElStringHttpResponseListener responseListener){
        this.getHtml(ctx, new String[]{}, new String[]{}, url, responseListener, false, RequestType.GET);
    }
}

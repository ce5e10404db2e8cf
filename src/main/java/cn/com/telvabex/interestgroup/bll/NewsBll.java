/*
 * Loads news items page by page into List<News>.
 */
package cn.com.telvabex.interestgroup.bll;

import android.content.Context;

import cn.com.telvabex.enersunlibrary.bll.BasicBll;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.PageParams;
import cn.com.telvabex.interestgroup.entity.News;
import cn.com.telvabex.interestgroup.util.UrlUtil;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class NewsBll extends BasicBll<News> {
    public void getNews(Context ctx, PageParams pageParams, ElListHttpResponseListener responseListener){
        // The published filter is fixed to "1", so callers cannot ask for any other value. The
        // listener is a raw type, so the compiler does not check the item type it receives.
        this.getList(ctx,pageParams,new String[]{"published"},new String[]{"1"}, UrlUtil.GET_NEWS,new TypeToken<List<News>>(){}.getType(),responseListener,false, RequestType.GET);
    }
}

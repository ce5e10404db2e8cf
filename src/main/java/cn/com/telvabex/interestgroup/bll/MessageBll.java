/*
 * Reads a user's push message history and sends new push messages. The history call parses its
 * reply into List<MessageS>, while pushMessage only needs the raw reply text.
 */
package cn.com.telvabex.interestgroup.bll;

import android.content.Context;

import cn.com.telvabex.enersunlibrary.bll.BasicBll;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.interestgroup.entity.MessageS;
import cn.com.telvabex.interestgroup.util.UrlUtil;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 消息
 */
public class MessageBll extends BasicBll<MessageS> {
    public void getJPushHistory(Context ctx, String userId,String endPoint, ElListHttpResponseListener<MessageS> responseListener){
        // Passes null page parameters, so unlike the paged lists in other classes, no page values
        // go out with userId and endPoint.
        this.getList(ctx, null, new String[]{"userId","endPoint"}, new String[]{userId,endPoint}, UrlUtil.GET_JPUSH_HISTORY, new TypeToken<List<MessageS>>(){}.getType(), responseListener, false, RequestType.GET);
    }
    public void pushMessage(Context ctx,String audience,String uids,String content,ElStringHttpResponseListener responseListener){
        // audience, uids and content go out as a GET like every other call in these classes, so
        // the message text travels in the same request form as the lookups.
        this.getString(ctx,new String[]{"audience","uids","content"},new String[]{audience,uids,content},UrlUtil.PUSH_MESSAGE,responseListener,false,RequestType.GET);
    }
}

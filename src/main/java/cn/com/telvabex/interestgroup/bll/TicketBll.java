/*
 * Exchanges tickets for a user at a shop. num and expire are strings passed through with no check
 * here, and the reply reaches the listener as raw text.
 */
package cn.com.telvabex.interestgroup.bll;

import android.content.Context;

import cn.com.telvabex.enersunlibrary.bll.BasicBll;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.interestgroup.entity.Ticket;

public class TicketBll extends BasicBll<Ticket> {
    public void exchangeTicket(Context ctx,String userId,String shopId,String num,String expire, ElStringHttpResponseListener responseListener){
        this.getString(ctx,new String[]{"userId","shopId","num","expire"},new String[]{userId,shopId,num,expire},"/zgyz/security/resources/api/shoping/cash",responseListener,false, RequestType.GET);
    }
}

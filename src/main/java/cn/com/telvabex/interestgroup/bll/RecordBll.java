/*
 * Pages through a user's activity log from the log list path and parses each page into
 * List<Record> for the listener.
 */
package cn.com.telvabex.interestgroup.bll;

import android.content.Context;

import cn.com.telvabex.enersunlibrary.bll.BasicBll;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.PageParams;
import cn.com.telvabex.interestgroup.entity.Record;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class RecordBll extends BasicBll<Record> {
    public void getActivityRecord(Context ctx,PageParams pageParams,String userId, ElListHttpResponseListener<Record> responseListener){
        // pageParams picks the page, and userId is the only filter sent.
        this.getList(ctx,pageParams,new String[]{"userId"},new String[]{userId},"/zgyz/security/resources/api/log/list",new TypeToken<List<Record>>(){}.getType(),responseListener,false, RequestType.GET);
    }
}

/*
 * Pages through a user's score records and parses each page into List<Score>.
 */
package cn.com.telvabex.interestgroup.bll;

import android.content.Context;

import cn.com.telvabex.enersunlibrary.bll.BasicBll;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.PageParams;
import cn.com.telvabex.interestgroup.entity.Score;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 积分
 */
public class ScoreBll extends BasicBll<Score> {
    public void getMyScoreRecord(Context ctx,PageParams pageParams,String userId,ElListHttpResponseListener<Score> responseListener){
        // Has the same shape as the activity log call: the caller's pageParams plus userId, sent
        // as a GET, with results reaching the caller only through the listener.
        this.getList(ctx,pageParams,new String[]{"userId"},new String[]{userId},"/zgyz/security/resources/api/score/myScoreRecord",new TypeToken<List<Score>>(){}.getType(),responseListener,false, RequestType.GET);
    }
}

/*
 * Uploads and reads step counts for an activity, and queries a holiday endpoint that takes no
 * parameters. Each call uses getString, so the listener gets raw reply text. Any parsing of totals
 * or of the holiday answer is left to the caller.
 */
package cn.com.telvabex.interestgroup.bll;

import android.content.Context;

import cn.com.telvabex.enersunlibrary.bll.BasicBll;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.interestgroup.entity.Step;

/**
 * 微信步数
 */
public class StepBll extends BasicBll<Step> {
    public void getTotalStep(Context ctx,String userId,String activityId,ElStringHttpResponseListener responseListener){
        this.getString(ctx,new String[]{"userId","activityId"},new String[]{userId,activityId},"/zgyz/security/resources/api/step/totalStep",responseListener,false, RequestType.GET);
    }

    public void getHoliday(Context ctx, ElStringHttpResponseListener responseListener){
        this.getString(ctx,new String[]{},new String[]{},"/zgyz/security/resources/api/device/isHoliday",responseListener,false, RequestType.GET);
    }

    public void uploadStep(Context ctx,String userId,String movementDate,String activityId,String stepNumber,ElStringHttpResponseListener responseListener){
        // stepNumber and movementDate are strings sent as given. Nothing here checks that the
        // count is numeric or that the date is well formed.
        this.getString(ctx,new String[]{"userId","movementDate","activityId","stepNumber"},new String[]{userId,movementDate,activityId,stepNumber},"/zgyz/security/resources/api/step/upload",responseListener,false, RequestType.GET);
    }

}

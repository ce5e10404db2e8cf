/*
 * Saves activity plans and pages through a user's plans. Saving passes sixteen parallel keys and
 * values to getString, and listing parses each page into List<Plan>.
 */
package cn.com.telvabex.interestgroup.bll;

import android.content.Context;

import cn.com.telvabex.enersunlibrary.bll.BasicBll;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.PageParams;
import cn.com.telvabex.interestgroup.entity.Plan;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PlanBll extends BasicBll<Plan> {
    public void saveActivityPlan(Context ctx,String planId,String userId,String orgId,String groupId,String activityName,String startDateStr,String endDateStr,String address,String needBook,String bookingLimit,String bookingLimitHours,String deviceList,String planStartDateStr,String planEndDateStr,String planRate,String score,ElStringHttpResponseListener responseListener){
        // All values, including dates, flags and counts such as needBook, bookingLimitHours and
        // score, arrive as strings and are sent as given, so formatting is the caller's job. The
        // key and value arrays must keep the same order, or a value goes out under its neighbour's
        // key. planId is sent like any other field, and this method does not branch on it.
        this.getString(ctx,new String[]{"planId","userId","orgId","groupId","activityName","startDateStr","endDateStr","address","needBook","bookingLimit","bookingLimitHours","deviceList","planStartDateStr","planEndDateStr","planRate","score"},
                new String[]{planId,userId,orgId,groupId,activityName,startDateStr,endDateStr,address,needBook,bookingLimit,bookingLimitHours,deviceList,planStartDateStr,planEndDateStr,planRate,score},"/zgyz/security/resources/api/activity/saveActivityPlan",responseListener,false, RequestType.GET);
    }
    //获取计划列表
    public void getActivityPlanList(Context ctx,PageParams pageParams,String userId,ElListHttpResponseListener<Plan> responseListener){
        // Paged by the caller's pageParams and filtered only by userId.
        this.getList(ctx,pageParams,new String[]{"userId"},new String[]{userId},"/zgyz/security/resources/api/activity/myActivityPlan",new TypeToken<List<Plan>>(){}.getType(),responseListener,false, RequestType.GET);
    }
}

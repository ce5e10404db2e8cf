/*
 * Fetches hobby group members and a user's member details, each parsed into List<People>.
 */
package cn.com.telvabex.interestgroup.bll;

import android.content.Context;

import cn.com.telvabex.enersunlibrary.bll.BasicBll;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.interestgroup.entity.People;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PeopleBll extends BasicBll<People> {
    public void getPeople(Context ctx,String groupId, ElListHttpResponseListener responseListener){
        // Passes null page parameters and writes currentPage 1 and pageSize 10000 into the arrays
        // itself. One request therefore asks for the first page of up to 10000 members, and this
        // method never requests a later page.
        this.getList(ctx, null, new String[]{"groupId","currentPage","pageSize"}, new String[]{groupId,"1","10000"}, "/zgyz/security/resources/api/hobbyGroup/members", new TypeToken<List<People>>(){}.getType(), responseListener, false, RequestType.GET);
    }
    public void getPeopleDetailList(Context ctx,String userId, ElListHttpResponseListener responseListener){
        // Returns a list even though it is keyed by a single userId.
        this.getList(ctx, null, new String[]{"userId"}, new String[]{userId}, "/zgyz/security/resources/api/hobbyGroup/memberDetail", new TypeToken<List<People>>(){}.getType(), responseListener, false, RequestType.GET);
    }
}

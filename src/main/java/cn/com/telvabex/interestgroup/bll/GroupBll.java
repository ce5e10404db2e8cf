/*
 * Wraps the hobby group server calls: listing groups, joining, quitting, and fetching a user's
 * groups and one group's details. Every method hands BasicBll a key array and a value array
 * matched by position, a relative path and a response listener, always as a GET. Each method
 * returns nothing, so results reach the caller only through the listener. List calls pass a Gson
 * TypeToken so the reply can be parsed into a List<Group>.
 */
package cn.com.telvabex.interestgroup.bll;

import android.content.Context;

import cn.com.telvabex.enersunlibrary.bll.BasicBll;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElObjectHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.interestgroup.entity.Group;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 爱好兴趣小组
 */
public class GroupBll extends BasicBll<Group> {
    public void getGroupList(Context ctx,String userId,String orgId,ElListHttpResponseListener responseListener){
        // Passes null for the page parameters, so no paging values are supplied. The anonymous
        // TypeToken subclass keeps the generic List<Group> type, which a plain List.class would
        // lose to erasure.
        this.getList(ctx, null, new String[]{"userId","orgId"}, new String[]{userId,orgId}, "/zgyz/security/resources/api/hobbyGroup/list", new TypeToken<List<Group>>(){}.getType(), responseListener, false, RequestType.GET);
    }
    public void joinGroup(Context ctx,String groupId,String userId,String memberType,ElStringHttpResponseListener responseListener){
        // memberType is forwarded unchanged next to groupId and userId, with no check made here.
        this.getString(ctx, new String[]{"groupId","userId","memberType"}, new String[]{groupId,userId,memberType}, "/zgyz/security/resources/api/hobbyGroup/attend", responseListener, false,RequestType.GET);
    }
    public void quitGroup(Context ctx,String groupId,String userId,ElStringHttpResponseListener responseListener){
        this.getString(ctx, new String[]{"groupId","userId"}, new String[]{groupId,userId}, "/zgyz/security/resources/api/hobbyGroup/quit", responseListener, false,RequestType.GET);
    }
    public void getMyGroup(Context ctx,String userId, ElListHttpResponseListener<Group> responseListener){
        // Sends only userId and targets the leader-group path, unlike getMyGroupList, which also
        // sends orgId.
        this.getList(ctx, null, new String[]{"userId"}, new String[]{userId}, "/zgyz/security/resources/api/hobbyGroup/getLeaderGroup", new TypeToken<List<Group>>(){}.getType(), responseListener, false, RequestType.GET);
    }
    public void getGroupDetail(Context ctx,String userId,String groupId, ElObjectHttpResponseListener responseListener){
        this.getBasicObject(ctx, new String[]{"userId","groupId"}, new String[]{userId,groupId},"/zgyz/security/resources/api/hobbyGroup/group" ,responseListener, false, RequestType.GET);
    }
    public void getMyGroupList(Context ctx,String userId,String orgId, ElListHttpResponseListener responseListener){
        // Sends the same keys as getGroupList but to a different path, so the two lists differ
        // only in what the server returns for each path.
        this.getList(ctx, null, new String[]{"userId","orgId"}, new String[]{userId,orgId}, "/zgyz/security/resources/api/hobbyGroup/myList", new TypeToken<List<Group>>(){}.getType(), responseListener, false, RequestType.GET);
    }


}

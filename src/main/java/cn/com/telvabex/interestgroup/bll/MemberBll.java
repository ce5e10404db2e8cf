/*
 * Pages through the staff list, filtered by name and organization, and parses each page into
 * List<Member> for the listener.
 */
package cn.com.telvabex.interestgroup.bll;

import android.content.Context;

import cn.com.telvabex.enersunlibrary.bll.BasicBll;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.PageParams;
import cn.com.telvabex.interestgroup.entity.Member;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 员工列表
 */
public class MemberBll extends BasicBll<Member> {
    public void getUserList(Context ctx, PageParams pageParams,String name,String orgId, ElListHttpResponseListener<Member> responseListener){
        // This path sits directly under resources, not under resources/api like most other calls.
        // name and orgId are forwarded as given, with no check here.
        this.getList(ctx, pageParams, new String[]{"name","orgId"}, new String[]{name,orgId}, "/zgyz/security/resources/userList",new TypeToken<List<Member>>(){}.getType(), responseListener, false, RequestType.GET);
    }
}

/*
 * Covers labour-model members: paged member lists by group or by birth month, detail lookups by
 * member id or user id, joining a group, editing a member's profile and removing a member. Lists
 * are parsed into List<LabourMember> through a TypeToken, and single records go through
 * getBasicObject. The write operations use getString, so the listener gets the raw reply text.
 * Every call is a GET built from two parallel arrays, so even the long join and edit forms use the
 * same request type as the lookups.
 */
package cn.com.telvabex.interestgroup.bll;

import android.content.Context;

import cn.com.telvabex.enersunlibrary.bll.BasicBll;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElObjectHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.PageParams;
import cn.com.telvabex.interestgroup.entity.LabourMember;
import cn.com.telvabex.interestgroup.util.UrlUtil;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class LabourMemberBll extends BasicBll<LabourMember> {
    public void getLabourMemberList(Context ctx, PageParams pageParams,String groupId, ElListHttpResponseListener<LabourMember> responseListener){
        this.getList(ctx, pageParams, new String[]{"groupId"}, new String[]{groupId}, UrlUtil.GET_LABOUR_MEMBER_LIST, new TypeToken<List<LabourMember>>(){}.getType(), responseListener, false, RequestType.GET);
    }
    public void getLabourMemberDetail(Context ctx,String id, ElObjectHttpResponseListener<LabourMember> responseListener){
        // Looks up by the member record id. getLabourMemberDetailByUserId below reaches the same
        // kind of record from the user id instead, through a different path.
        this.getBasicObject(ctx,new String[]{"id"},new String[]{id},UrlUtil.GET_LABOUR_MEMBER_DETAIL,responseListener,false, RequestType.GET);
    }

    public void getLabourMemberDetailByUserId(Context ctx,String userId, ElObjectHttpResponseListener<LabourMember> responseListener){
        this.getBasicObject(ctx,new String[]{"userId"},new String[]{userId},UrlUtil.GET_LABOUR_MEMBER_DETAIL_BY_USER_ID,responseListener,false, RequestType.GET);
    }

    public void getBirthDayPeopleList(Context ctx, PageParams pageParams,String month, ElListHttpResponseListener<LabourMember> responseListener){
        // month is sent as text with no range or format check here.
        this.getList(ctx, pageParams, new String[]{"month"}, new String[]{month}, UrlUtil.GET_BY_BIRTHDAY, new TypeToken<List<LabourMember>>(){}.getType(), responseListener, false, RequestType.GET);
    }
    public void joinLabourGroup(Context ctx,String userId,String cropId,String originalGroupId,String lname,String avatar,String gender,String birthDay,String minZu,String xueLi,String zhenZhi,String workDuty,String attendTime,String isZhuanZhi,String labourDuty,String labourDelegate,String memberDelegate,String checker,String telNo,ElStringHttpResponseListener responseListener){
        // The eighteen keys and eighteen values must stay in the same order. Reordering parameters
        // without changing both arrays to match would send each value under the wrong key.
        this.getString(ctx,new String[]{"userId","cropId","originalGroupId","lname","avatar","gender","birthDay","minZu","xueLi","zhenZhi","workDuty","attendTime","isZhuanZhi","labourDuty","labourDelegate","memberDelegate","checker","telNo"},
                new String[]{userId,cropId,originalGroupId,lname,avatar,gender,birthDay,minZu,xueLi,zhenZhi,workDuty,attendTime,isZhuanZhi,labourDuty,labourDelegate,memberDelegate,checker,telNo},
                UrlUtil.JOIN_LABOUR_GROUP,responseListener,false, RequestType.GET);
    }

    /**
     * 修改劳模个人信息
     * @param ctx
     * @param userId
     * @param avatar
     * @param gender
     * @param birthDay
     * @param minZu
     * @param xueLi
     * @param zhenZhi
     * @param workDuty
     * @param attendTime
     * @param isZhuanZhi
     * @param labourDuty
     * @param labourDelegate
     * @param memberDelegate
     * @param responseListener
     */
    public void modifyLabourMemberInfo(Context ctx,String userId,String avatar,String gender,String birthDay,String minZu,String xueLi,String zhenZhi,String workDuty,String attendTime,String isZhuanZhi,String labourDuty,String labourDelegate,String memberDelegate,ElStringHttpResponseListener responseListener){
        // Sends thirteen pairs keyed by userId. These are the profile fields of joinLabourGroup,
        // without cropId, originalGroupId, lname, checker and telNo.
        this.getString(ctx,new String[]{"userId","avatar","gender","birthDay","minZu","xueLi","zhenZhi","workDuty","attendTime","isZhuanZhi","labourDuty","labourDelegate","memberDelegate"},
                new String[]{userId,avatar,gender,birthDay,minZu,xueLi,zhenZhi,workDuty,attendTime,isZhuanZhi,labourDuty,labourDelegate,memberDelegate},
                UrlUtil.MODIFY_LABOUR_MEMBER_INFO,responseListener,false, RequestType.GET);
    }

    public void deleteLabour(Context ctx,String memberId,String remark,ElStringHttpResponseListener responseListener){
        // Identifies the member by memberId, not userId, and sends a remark along with it.
        this.getString(ctx,new String[]{"memberId","remark"},
                new String[]{memberId,remark},
                UrlUtil.DELETE_LABOUR,responseListener,false, RequestType.GET);
    }
}

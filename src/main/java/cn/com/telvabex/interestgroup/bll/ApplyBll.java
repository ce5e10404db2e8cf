/*
 * Sends labour group membership requests: a user's own attendance list, a member list for a labour
 * group, a check result for one record, and a request to move a member to another group. Each
 * method maps its arguments by position onto parameter names and calls the inherited getList or
 * getString with a UrlUtil path and RequestType.GET. Lists decode into List<LabourMember> through
 * a TypeToken.
 */
package cn.com.telvabex.interestgroup.bll;

import android.content.Context;

import cn.com.telvabex.enersunlibrary.bll.BasicBll;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.interestgroup.entity.LabourMember;
import cn.com.telvabex.interestgroup.util.UrlUtil;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ApplyBll extends BasicBll<LabourMember> {

    public void getMyAttend(Context context, String userId, boolean isTeamLeader,
                            final ElListHttpResponseListener<LabourMember> responseListener) {
        // The boolean is turned into text with String.valueOf, so true goes out as "true" and
        // false as "false".
        getList(context, null, new String[]{"userId", "isTeamLeader"},
                new String[]{userId, String.valueOf(isTeamLeader)}, UrlUtil.GET_MY_ATTEND,
                new TypeToken<List<LabourMember>>() {
                }.getType(), responseListener, false, RequestType.GET);
    }

    public void getMyCheck(Context context, String labourGroupId,
                           final ElListHttpResponseListener<LabourMember> responseListener) {
        getList(context, null, new String[]{"labourGroupId"},
                new String[]{labourGroupId}, UrlUtil.GET_MY_CHECK,
                new TypeToken<List<LabourMember>>() {
                }.getType(), responseListener, false, RequestType.GET);
    }

    public void checkMember(Context context, String id, String suggestion, String memberStatus,
                            final ElStringHttpResponseListener responseListener) {
        // id, suggestion and memberStatus are forwarded unchanged without checks, and the reply is
        // read as a plain string.
        getString(context,
                new String[]{"id", "suggestion", "memberStatus"},
                new String[]{id, suggestion, memberStatus},
                UrlUtil.CHECK_MEMBER,
                responseListener, false, RequestType.GET);
    }

    /**
     * 申请转组
     * @param context
     * @param memberId
     * @param newGroupId
     * @param responseListener
     */
    public void applyTransferLabour(Context context, String memberId, String newGroupId,
                                    final ElStringHttpResponseListener responseListener) {
        // Only memberId and newGroupId are sent; the member's current group is not part of the
        // request.
        getString(context,
                new String[]{"memberId", "newGroupId"},
                new String[]{memberId, newGroupId},
                UrlUtil.APPLY_TRANSFER_LABOUR,
                responseListener, false, RequestType.GET);
    }

}

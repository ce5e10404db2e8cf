/*
 * Static helpers that each send one request through a business-layer class and write the parsed
 * result to the debug log under the tag BllTest. Each call creates a new LabourGroupBll or
 * LabourMemberBll and hands it an anonymous listener. When and on which thread the callbacks run
 * is decided by those classes. Only onSuccess does anything; the start, error-data, failure and
 * finish callbacks are empty, so a request that does not succeed leaves nothing in the log.
 */
package cn.com.telvabex.interestgroup.entity;

import android.content.Context;
import android.util.Log;

import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElObjectHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.PageParams;
import cn.com.telvabex.interestgroup.bll.LabourGroupBll;
import cn.com.telvabex.interestgroup.bll.LabourMemberBll;

import java.util.List;

public class BllTest {

    /**
     * Asks for the groups under parentId and logs the list's toString, whose content depends on
     * LabourGroup.
     */
    public static void getLabourGroupList(Context context, String parentId) {
        new LabourGroupBll().getLabourGroupList(context, parentId, new ElListHttpResponseListener<LabourGroup>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int i, List<LabourGroup> labourGroups) {
                Log.d("BllTest", labourGroups.toString());
            }

            @Override
            public void onErrorData(String s) {

            }

            @Override
            public void onFailure(int statusCode, String errorResponse, Throwable e) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Passes pageParams through unchanged, so the caller's paging settings decide which members
     * come back.
     */
    public static void getLabourMemberList(Context context, PageParams pageParams, String groupId) {
        new LabourMemberBll().getLabourMemberList(context, pageParams, groupId, new ElListHttpResponseListener<LabourMember>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int i, List<LabourMember> labourMembers) {
                Log.d("BllTest", labourMembers.toString());
            }

            @Override
            public void onErrorData(String s) {

            }

            @Override
            public void onFailure(int statusCode, String errorResponse, Throwable e) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Uses the single-object listener, so onSuccess receives one LabourMember for the given id
     * instead of a list.
     */
    public static void getLabourMemberDetail(Context context, String id) {
        new LabourMemberBll().getLabourMemberDetail(context, id, new ElObjectHttpResponseListener<LabourMember>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int i, LabourMember labourMember) {
                Log.d("BllTest", labourMember.toString());
            }

            @Override
            public void onErrorData(String s) {

            }

            @Override
            public void onFailure(int statusCode, String errorResponse, Throwable e) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

}

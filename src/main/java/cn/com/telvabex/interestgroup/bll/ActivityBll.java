/*
 * Wraps the server's activity endpoints in one-call methods. Each method builds two parallel
 * arrays, one of query parameter names and one of values, and hands them to the inherited getList
 * or getString together with an endpoint path, which is either a literal or a UrlUtil constant.
 * List calls also pass a Gson TypeToken so the reply can be read as List<Activity>; string calls
 * leave the reply to the ElStringHttpResponseListener. Every request uses RequestType.GET with the
 * same false flag. Results arrive only through the listener, so callers must act in the callback,
 * not on return.
 */
package cn.com.telvabex.interestgroup.bll;

import android.content.Context;

import cn.com.telvabex.enersunlibrary.bll.BasicBll;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.PageParams;
import cn.com.telvabex.interestgroup.entity.Activity;
import cn.com.telvabex.interestgroup.util.UrlUtil;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Activity is the element type bound into BasicBll, and every list method here decodes into it;
 * the class keeps no fields of its own.
 */
public class ActivityBll extends BasicBll<Activity> {


    /**
     * 获取本周活动
     *
     * @param context
     * @param userId
     * @param pageParams
     * @param responseListener
     */

    public void getWeekActivity(Context context, PageParams pageParams, String userId,
                                ElListHttpResponseListener responseListener) {
        // groupId is always sent as an empty string here. So this call differs from
        // getWeekActivityByGroup by paging through pageParams and by sending no booked value.
        // Names and values are paired by position, so both arrays must keep the same length and
        // order.
        getList(context, pageParams, new String[]{"userId", "groupId"}, new String[]{userId, ""}, "/zgyz/security/resources/api/activity/weekActivity", new TypeToken<List<Activity>>() {
        }.getType(), responseListener, false, RequestType.GET);
    }

    /**
     * Uses the same weekActivity path as getWeekActivity, but unpaged (pageParams is null) and
     * filtered by the caller's booked and groupId strings.
     */
    public void getWeekActivityByGroup(Context context, String userId, String booked, String groupId,
                                       final ElListHttpResponseListener<Activity> responseListener) {
        // The anonymous TypeToken subclass keeps the generic List<Activity> type at runtime, which
        // Gson needs because erasure would otherwise leave only a raw List.
        getList(context, null, new String[]{"userId", "booked", "groupId"},
                new String[]{userId, booked, groupId}, "/zgyz/security/resources/api/activity/weekActivity",
                new TypeToken<List<Activity>>() {
                }.getType(), responseListener, false, RequestType.GET);
    }

    /**
     * 获取服务器时间
     *
     * @param context
     * @param responseListener
     */
    public void getServerTime(Context context, ElStringHttpResponseListener responseListener) {
        // Sends no parameters; both arrays are empty, so names and values stay aligned at zero
        // length.
        getString(context, new String[]{}, new String[]{}, "/zgyz/security/resources/api/activity/serverTime", responseListener, false, RequestType.GET);
    }

    /**
     * 活动预约
     *
     * @param context
     * @param responseListener
     */
    public void bookActivity(Context context, String userId, String activityId, String forceBooking, ElStringHttpResponseListener responseListener) {
        // All three values are forwarded as given, forceBooking included. Nothing here checks them
        // for null or empty.
        getString(context, new String[]{"userId", "activityId", "forceBooking"}, new String[]{userId, activityId, forceBooking}, "/zgyz/security/resources/api/activity/booking", responseListener, false, RequestType.GET);
    }

    /**
     * 取消预约
     *
     * @param context
     * @param activityId
     * @param responseListener
     */
    public void cancelBookActivity(Context context, String userId, String activityId, ElStringHttpResponseListener responseListener) {
        // Sends the same userId and activityId pair that booking sends, but to the separate
        // cancelBooking path.
        getString(context, new String[]{"userId", "activityId"}, new String[]{userId, activityId}, "/zgyz/security/resources/api/activity/cancelBooking", responseListener, false, RequestType.GET);
    }

    /**
     * 创建活动
     *
     * @param context
     * @param activityId
     * @param userId
     * @param orgId
     * @param groupId
     * @param activityName
     * @param startDateStr
     * @param endDateStr
     * @param address
     * @param needBook
     * @param bookingLimit
     * @param bookingLimitHours
     * @param checkLimit
     * @param deviceList
     * @param score
     * @param responseListener
     */
    public void saveActivity(Context context, String activityId, String userId, String orgId,
                             String groupId, String activityName, String startDateStr, String endDateStr,
                             String address, String needBook, String bookingLimit, String bookingLimitHours,
                             String checkLimit, String deviceList, String score, ElStringHttpResponseListener responseListener) {
        // The fourteen names and fourteen values line up by index; for example, index 9 pairs
        // "bookingLimit" with the bookingLimit argument. Adding a field means inserting it into
        // both arrays at the same position. Although it saves data, the call is made with
        // RequestType.GET like every other method here.
        getString(context, new String[]{"activityId", "userId", "orgId", "groupId", "activityName", "startDateStr",
                        "endDateStr", "address", "needBook", "bookingLimit", "bookingLimitHours", "checkLimit",
                        "deviceList", "score"},
                new String[]{activityId, userId, orgId, groupId, activityName, startDateStr, endDateStr,
                        address, needBook, bookingLimit, bookingLimitHours, checkLimit, deviceList, score},
                "/zgyz/security/resources/api/activity/saveActivity",
                responseListener, false, RequestType.GET);
    }

    /**
     * 获取我的活动列表
     *
     * @param context
     * @param pageParams
     * @param userId
     * @param finished
     * @param responseListener
     */
    public void getActivityList(Context context, PageParams pageParams, String userId, String finished, ElListHttpResponseListener<Activity> responseListener) {
        // finished is forwarded as a string filter alongside userId, and paging comes from
        // pageParams.
        getList(context, pageParams, new String[]{"userId", "finished"}, new String[]{userId, finished}, "/zgyz/security/resources/api/activity/myActivity",
                new TypeToken<List<Activity>>() {
                }.getType(), responseListener, false, RequestType.GET);
    }

    /**
     * 邀请人员
     *
     * @param context
     * @param activityId
     * @param userIds
     * @param responseListener
     */
    public void inviteMembers(Context context, String activityId, String userIds, ElStringHttpResponseListener responseListener) {
        // userIds is a single string, not a list, so the caller must join several ids before this
        // call.
        getString(context, new String[]{"activityId", "userIds"}, new String[]{activityId, userIds}, "/zgyz/security/resources/api/activity/invite", responseListener, false, RequestType.GET);
    }

    /**
     * Requests the sign code for one user and activity; the reply comes back as a plain string
     * through the listener.
     */
    public void getSignCode(Context context, String userId, String activityId, ElStringHttpResponseListener responseListener) {
        getString(context, new String[]{"userId", "activityId"}, new String[]{userId, activityId}, "/zgyz/security/resources/api/activity/signCode", responseListener, false, RequestType.GET);
    }

    public void getCanQrSign(Context context, String uid,String phoneType, ElStringHttpResponseListener responseListener) {
        // Unlike the other endpoints, this path has no /api/ segment, and the user is sent under
        // the name uid rather than userId.
        getString(context, new String[]{"uid","phoneType"}, new String[]{uid,phoneType}, "/zgyz/security/resources/canQrSignin", responseListener, false, RequestType.GET);
    }

    /**
     * 获取本周劳工活动
     * @param context
     * @param labourGroupId
     * @param responseListener
     */
    public void getLabourWeekActivityByGroup(Context context, String labourGroupId,
                                             final ElListHttpResponseListener<Activity> responseListener) {
        // Takes its path from UrlUtil.GetLabourWeekActivity rather than a literal. The only filter
        // is labourGroupId, and there is no paging.
        getList(context, null, new String[]{"labourGroupId"},
                new String[]{labourGroupId}, UrlUtil.GetLabourWeekActivity,
                new TypeToken<List<Activity>>() {
                }.getType(), responseListener, false, RequestType.GET);
    }

    /**
     * 创建劳工活动
     * @param activityId
     * @param userId
     * @param orgId
     * @param labourGroupId
     * @param labourGroupName
     * @param activityName
     * @param startDateStr
     * @param endDateStr
     * @param address
     * @param needBook
     * @param bookingLimit
     * @param bookingLimitHours
     * @param checkLimit
     * @param deviceList
     * @param responseListener
     */
    public void saveLabourActivity(Context context, String activityId, String userId, String orgId,
                             String labourGroupId, String labourGroupName, String activityName,
                                   String startDateStr, String endDateStr,
                             String address, String needBook, String bookingLimit, String bookingLimitHours,
                             String checkLimit, String deviceList, ElStringHttpResponseListener responseListener) {
        // Calls the same saveActivity path as saveActivity. It sends labourGroupId and
        // labourGroupName in place of groupId and omits score, which still gives fourteen pairs in
        // matching order.
        getString(context,
                new String[]{"activityId", "userId", "orgId", "labourGroupId", "labourGroupName", "activityName",
                        "startDateStr", "endDateStr", "address", "needBook", "bookingLimit",
                        "bookingLimitHours", "checkLimit", "deviceList"},
                new String[]{activityId, userId, orgId, labourGroupId, labourGroupName, activityName,
                        startDateStr, endDateStr, address, needBook, bookingLimit, bookingLimitHours,
                        checkLimit, deviceList},
                "/zgyz/security/resources/api/activity/saveActivity",
                responseListener, false, RequestType.GET);
    }

    /**
     * 获取劳工的班组活动
     * @param context
     * @param pageParams
     * @param responseListener
     */
    public void getMyLabourActivityList(Context context, PageParams pageParams,
                                        ElListHttpResponseListener<Activity> responseListener) {
        // Sends zero-length name and value arrays, so no filter parameters go out; only pageParams
        // is passed with the path.
        getList(context, pageParams, new String[0], new String[0],
                UrlUtil.GET_MY_LABOUR_ACTIVITY_LIST,
                new TypeToken<List<Activity>>() {}.getType(), responseListener, false, RequestType.GET);
    }
}

/*
 * Central table of relative URL paths for a client's HTTP calls, held as public static String
 * fields with no logic, state or methods. Every path starts with "/zgyz/security/" and then splits
 * into an "authorize" branch (tokens, SMS codes, password reset, activation) and a "resources"
 * branch (everything else). The paths carry no scheme or host, so they only become full URLs once
 * joined to a base address. A few end in an open query parameter such as "?id=" and expect a value
 * appended directly after the "=".
 */
package cn.com.telvabex.interestgroup.util;

/**
 * Every member is static, so callers read paths as UrlUtil.Name without creating an instance; the
 * class holds nothing else.
 */
public class UrlUtil {

    /**
     * User lookups sit directly under "resources", not under "resources/api" like most later
     * paths, so they can't be built from one shared "api" prefix.
     */
    public static final String GetUserList = "/zgyz/security/resources/userList";
    public static final String GetUserInfo = "/zgyz/security/resources/userinfo";
    public static final String GetUserInfoByUserId = "/zgyz/security/resources/getUser";

    /**
     * Token requests use the "authorize" branch, not "resources", so a change to either branch
     * prefix affects only the paths spelled with it.
     */
    public static final String GetToken = "/zgyz/security/authorize/simple";
    public static final String GetTokenBy4a = "/zgyz/security/authorize/codeLogin";

    /**
     * UploadHead is a resources path with no "api" segment, like the user paths above.
     */
    public static final String UploadHead = "/zgyz/security/resources/useravatar";

    /**
     * Step upload and step total share the "api/step" segment.
     */
    public static final String UploadStep = "/zgyz/security/resources/api/step/upload";
    public static final String GetTotalStep = "/zgyz/security/resources/api/step/totalStep";

    /**
     * Version and server-time lookups sit under different segments ("mobile" and "activity")
     * although they are grouped together here.
     */
    public static final String GetVersions = "/zgyz/security/resources/api/mobile/androidVersion";
    public static final String GetServerTime = "/zgyz/security/resources/api/activity/serverTime";
    /**
     * ChangePassword is under "resources", while ResetPassword below is under "authorize".
     */
    public static final String ChangePassword = "/zgyz/security/resources/changePassword";

    /**
     * Both SMS paths are under "authorize", alongside the token paths.
     */
    public static final String CheckVerifyCode = "/zgyz/security/authorize/validateSMS";
    public static final String GetVerifyCode = "/zgyz/security/authorize/sendSMS";

    public static final String ResetPassword = "/zgyz/security/authorize/resetPassword";
    public static final String ActiveAccount = "/zgyz/security/authorize/activeAccount";

    /**
     * Group paths all share "api/hobbyGroup", except GetEBookList, which points into
     * "api/activity".
     */
    public static final String GetGroupList = "/zgyz/security/resources/api/hobbyGroup/list";
    public static final String GetGroupDetail = "/zgyz/security/resources/api/hobbyGroup/group";
    public static final String GetEBookList = "/zgyz/security/resources/api/activity/docs";
    public static final String GetMyGroup = "/zgyz/security/resources/api/hobbyGroup/getLeaderGroup";
    public static final String GetMyGroupList = "/zgyz/security/resources/api/hobbyGroup/myList";
    public static final String GetPeopleDetailList = "/zgyz/security/resources/api/hobbyGroup/memberDetail";

    public static final String GetActivityList = "/zgyz/security/resources/api/activity/myActivity";
    public static final String GetWeekActivity = "/zgyz/security/resources/api/activity/weekActivity";
    /**
     * GetCanQrSign has no "api" segment, unlike the activity paths around it. Field names need not
     * mirror the endpoint: GetActivityList targets "myActivity".
     */
    public static final String GetCanQrSign = "/zgyz/security/resources/canQrSignin";
    public static final String GetActivityRecord = "/zgyz/security/resources/api/log/list";
    public static final String GetActivityPlanList = "/zgyz/security/resources/api/activity/myActivityPlan";
    public static final String Signin = "/zgyz/security/resources/api/activity/checkIn";
    public static final String SaveActivity = "/zgyz/security/resources/api/activity/saveActivity";
    public static final String SaveActivityPlan = "/zgyz/security/resources/api/activity/saveActivityPlan";
    public static final String GetSignCode = "/zgyz/security/resources/api/activity/signCode";
    public static final String InviteMembers = "/zgyz/security/resources/api/activity/invite";
    public static final String BookActivity = "/zgyz/security/resources/api/activity/booking";
    public static final String CancelBookActivity = "/zgyz/security/resources/api/activity/cancelBooking";
    /**
     * Holiday and device lookups use "api/device".
     */
    public static final String GetHoliday = "/zgyz/security/resources/api/device/isHoliday";
    public static final String GetDeviceList = "/zgyz/security/resources/api/device/bluetoothAll";

    /**
     * Discussion paths share "api/discuss". GetPeople, JoinGroup and QuitGroup below are
     * "hobbyGroup" paths despite sitting in this block.
     */
    public static final String GetDiscussList = "/zgyz/security/resources/api/discuss/list";
    public static final String PublishDiscuss = "/zgyz/security/resources/api/discuss/post";
    public static final String GetDiscussDetail = "/zgyz/security/resources/api/discuss/article";
    public static final String LikeDiscuss = "/zgyz/security/resources/api/discuss/dianZan";
    public static final String GetReplyList = "/zgyz/security/resources/api/discuss/articleChildren";
    public static final String GetMyDiscussList = "/zgyz/security/resources/api/discuss/myList";
    public static final String GetStyleList = "/zgyz/security/resources/api/discuss/fengcai";
    public static final String GetDaRenList = "/zgyz/security/resources/api/discuss/excellent";
    public static final String GetPeople = "/zgyz/security/resources/api/hobbyGroup/members";
    public static final String JoinGroup = "/zgyz/security/resources/api/hobbyGroup/attend";
    public static final String QuitGroup = "/zgyz/security/resources/api/hobbyGroup/quit";
    /**
     * From here on, many fields are not final. Any code can reassign them at runtime, and every
     * later read sees the new value. Because they are not compile-time constants, callers read
     * them when they run. The final fields are inlined into calling classes at compile time, so
     * changing one of those needs the callers recompiled.
     */
    public static String GET_MY_SUGGESTION = "/zgyz/security/resources/api/discuss/mySuggestion";

    /**
     * Score records and ticket exchange use the segments "score" and "shoping", which must match
     * the server spelling exactly.
     */
    public static final String GetMyScoreRecord = "/zgyz/security/resources/api/score/myScoreRecord";
    public static final String ExchangeTicket = "/zgyz/security/resources/api/shoping/cash";

    public static String GET_MY_LABOUR_ACTIVITY_LIST = "/zgyz/security/resources/api/activity/myLabourActivity";
    public static String GetLabourWeekActivity = "/zgyz/security/resources/api/activity/labourActivity";

    /**
     * Push history and push send share "api/jpush", as does GET_PUSH_LABOUR_LIST further down.
     */
    public static String GET_JPUSH_HISTORY = "/zgyz/security/resources/api/jpush/history";
    public static String PUSH_MESSAGE = "/zgyz/security/resources/api/jpush/send";
    public static String GET_LABOUR_MEMBER_LIST = "/zgyz/security/resources/api/labourGroup/members";
    public static String GET_LABOUR_MEMBER_DETAIL = "/zgyz/security/resources/api/labourGroup/memberDetail";
    public static String GET_LABOUR_MEMBER_DETAIL_BY_USER_ID = "/zgyz/security/resources/api/labourGroup/getByUserId";
    public static String MODIFY_LABOUR_MEMBER_INFO = "/zgyz/security/resources/api/labourGroup/update";
    public static String DELETE_LABOUR = "/zgyz/security/resources/api/labourGroup/depart";
    public static String GET_LABOUR_GROUP_LIST = "/zgyz/security/resources/api/labourGroup/list";
    public static String GET_LABOUR_GROUP_CHILDREN = "/zgyz/security/resources/api/labourGroup/getChildren";
    public static String JOIN_LABOUR_GROUP = "/zgyz/security/resources/api/labourGroup/attend";
    public static String GET_PUSH_LABOUR_LIST = "/zgyz/security/resources/api/jpush/sendUserList";
    public static String GET_USER_BY_TEL = "/zgyz/security/resources/api/labourGroup/userInfo";
    public static String GET_MY_ATTEND = "/zgyz/security/resources/api/labourGroup/getMyAttend";
    public static String GET_MY_CHECK = "/zgyz/security/resources/api/labourGroup/getMyCheck";
    public static String GET_NEWS = "/zgyz/security/resources/api/news/page";//新闻首页列表
    /**
     * Ends with "?id=", so the caller appends the raw id. For example, id 42 gives
     * ".../news/view?id=42". Any further parameter needs "&".
     */
    public static String VIEW_NEWS = "/zgyz/security/resources/api/news/view?id=";//新闻详情
    public static String GET_BY_BIRTHDAY = "/zgyz/security/resources/api/labourGroup/getByBirthDay";//获取本周生日职工
    public static String CHECK_MEMBER = "/zgyz/security/resources/api/labourGroup/check";//审批职工信息
    public static String APPLY_TRANSFER_LABOUR = "/zgyz/security/resources/api/labourGroup/transfer";//发起员工转入转出
    /**
     * Ends with "?birthDay=", so the date value is concatenated straight after the "="; its format
     * is set by the caller.
     */
    public static String BIRTHDAY_DETAIL = "/zgyz/security/resources/api/labourGroup/birthDayList?birthDay=";//生日员工
    /**
     * Voting paths share "api/deliberation".
     */
    public static String GET_VOTING_DETAIL = "/zgyz/security/resources/api/deliberation/view";//投票详情
    public static String GET_MY_PUBLISH_VOTING = "/zgyz/security/resources/api/deliberation/myDeliberation";//我发起的投票列表
    public static String GET_MY_VOTING_TODO = "/zgyz/security/resources/api/deliberation/myTodo";//待办的投票列表
    public static String GET_SEND_TO_ME_VOTING = "/zgyz/security/resources/api/deliberation/sendToMeList";//发送给我的投票列表
    public static String DEAL_VOTING = "/zgyz/security/resources/api/deliberation/vote";//处理投票
    public static String COMMIT_SUGGESTION = "/zgyz/security/resources/api/deliberation/suggestion";//提交我的意见
    public static String SEND_VOTING = "/zgyz/security/resources/api/deliberation/send";//发送给专委审批
    /**
     * Ends with "?access_token=", so the token is appended into the URL itself rather than sent
     * any other way.
     */
    public static String VOTING_RESULT = "/zgyz/security/resources/api/deliberation/resultPage?access_token=";//查看投票结果详情
    /**
     * The opinions paths share "api/opinions".
     */
    public static String SUGGESTION_TO_DO = "/zgyz/security/resources/api/opinions/todoList";//代办的征求意见
    public static String GET_ALL_SUGGESTION = "/zgyz/security/resources/api/opinions/opinionPage";//我的征求意见
    public static String GET_SUGGESTION_DETAIL = "/zgyz/security/resources/api/opinions/view";//征求意见详情
    public static String GET_FEEDBACK_LIST = "/zgyz/security/resources/api/opinions/suggestionPage";//反馈列表
    /**
     * Also ends with "?access_token=" for a token appended by the caller. It sits under
     * "deliberation" although it is grouped with the opinions paths.
     */
    public static String SUGGESTION_RESULT = "/zgyz/security/resources/api/deliberation/resultUserListMin?access_token=";//征求意见结果
    public static String GET_SUGGESTION_FEEDBACK_COUNT = "/zgyz/security/resources/api/opinions/count";//待办和已办数目和状态

    //    图书管理
    public static String BORROW_BOOK = "/zgyz/security/resources/api/libaray/borrow";//借图书
    /**
     * All book paths share the segment "libaray", and paths are matched literally, so it must stay
     * spelled as written.
     */
    public static String RETURN_BOOK = "/zgyz/security/resources/api/libaray/return";//还图书
    public static String GET_MY_BORROW_BOOK = "/zgyz/security/resources/api/libaray/myBooks";//我的图书
    public static String LIBRARY = "/zgyz/security/resources/api/libaray/indexView";//图书首页
    public static String GET_BOOK = "/zgyz/security/resources/api/libaray/viewBook";//图书详情

    /**
     * Back to final compile-time constants: the mobile configuration, patch and database backup
     * paths all share "api/mobile".
     */
    public static final String GetCustomButton = "/zgyz/security/resources/api/mobile/customButton";
    public static final String GetPatchInfo = "/zgyz/security/resources/api/mobile/getApatch";
    public static final String UploadDbBackUp = "/zgyz/security/resources/api/mobile/uploadDbBackUp";
    public static final String GetDbBackUp = "/zgyz/security/resources/api/mobile/getDbBackUp";
}

/*
 * Handles feedback for labour groups, stored as Discuss records. getFeedbackList and
 * publishFeedback send the same parameter names to the same discuss/list and discuss/post paths as
 * getLabourDiscussList and publishLabourDiscuss in DiscussBll, so the two classes build matching
 * requests. getMyFeedbackList instead uses the UrlUtil.GET_MY_SUGGESTION path with only userId.
 * Lists decode into List<Discuss>, and the publish reply is a plain string.
 */
package cn.com.telvabex.interestgroup.bll;

import android.content.Context;

import cn.com.telvabex.enersunlibrary.bll.BasicBll;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.PageParams;
import cn.com.telvabex.interestgroup.entity.Discuss;
import cn.com.telvabex.interestgroup.util.UrlUtil;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The class is bound to Discuss rather than Feedback, so its lists decode into Discuss objects.
 */
public class FeedbackBll extends BasicBll<Discuss> {


    /**
     * 获取反馈列表
     *
     * @param context
     * @param pageParams
     * @param responseListener
     */

    public void getFeedbackList(Context context, PageParams pageParams, String userId, String labourGroupId,
                                ElListHttpResponseListener<Discuss> responseListener) {
        // userId and labourGroupId filter the list, and pageParams supplies paging.
        getList(context, pageParams, new String[]{"userId", "labourGroupId"}, new String[]{userId, labourGroupId}, "/zgyz/security/resources/api/discuss/list",
                new TypeToken<List<Discuss>>() {
                }.getType(), responseListener, false, RequestType.GET);
    }

    /**
     * 发布
     *
     * @param context
     * @param title
     * @param fromUserId
     * @param labourGroupId
     * @param content
     * @param imgUrls
     * @param responseListener
     */
    public void publishFeedback(Context context, String title, String fromUserId, String labourGroupId,
                                String content, String imgUrls, ElStringHttpResponseListener responseListener) {
        // Sends five name-value pairs; for example, index 2 pairs "labourGroupId" with the
        // labourGroupId argument. No toUserId or parentId is sent.
        getString(context, new String[]{"title", "fromUserId", "labourGroupId", "content", "imgUrls"},
                new String[]{title, fromUserId, labourGroupId, content, imgUrls},
                "/zgyz/security/resources/api/discuss/post", responseListener, false, RequestType.GET);
    }

    /**
     * 获取劳工建议列表
     * @param context
     * @param pageParams
     * @param userId
     * @param responseListener
     */
    public void getMyFeedbackList(Context context, PageParams pageParams, String userId,
                                ElListHttpResponseListener<Discuss> responseListener) {
        // Filtered only by userId, with paging from pageParams.
        getList(context, pageParams, new String[]{"userId"}, new String[]{userId}, UrlUtil.GET_MY_SUGGESTION,
                new TypeToken<List<Discuss>>() {
                }.getType(), responseListener, false, RequestType.GET);
    }

}

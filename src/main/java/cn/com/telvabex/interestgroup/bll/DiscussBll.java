/*
 * Discussion board calls for interest groups and labour groups: paged post lists, a user's own
 * posts, replies, likes, a style list and single-post detail. Several methods share endpoints and
 * differ only in the parameters they send. discuss/list takes either groupId or labourGroupId, and
 * discuss/post serves new posts, replies to a user, replies to a post and labour-group posts.
 * Lists decode into List<Discuss> through a TypeToken, the detail call reads one Discuss through
 * getBasicObject, and write calls return a plain string. Every request uses RequestType.GET.
 */
package cn.com.telvabex.interestgroup.bll;

import android.content.Context;

import cn.com.telvabex.enersunlibrary.bll.BasicBll;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElObjectHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.PageParams;
import cn.com.telvabex.interestgroup.entity.Discuss;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class DiscussBll extends BasicBll<Discuss> {


    /**
     * 获取帖子列表
     *
     * @param context
     * @param pageParams
     * @param responseListener
     */

    public void getDiscussList(Context context, PageParams pageParams, String userId, String groupId,
                               ElListHttpResponseListener<Discuss> responseListener) {
        // userId is sent with groupId; the labour version further down uses the same path but
        // names the group labourGroupId.
        getList(context, pageParams, new String[]{"userId", "groupId"}, new String[]{userId, groupId}, "/zgyz/security/resources/api/discuss/list",
                new TypeToken<List<Discuss>>() {
                }.getType(), responseListener, false, RequestType.GET);
    }

    /**
     * 点赞
     *
     * @param userId
     * @param discussId
     * @param responseListener
     */
    public void likeDiscuss(Context context, String userId, String discussId, ElStringHttpResponseListener responseListener) {
        // The like uses its own dianZan path and sends only the userId and discussId pair; the
        // outcome comes back as a string.
        getString(context, new String[]{"userId", "discussId"}, new String[]{userId, discussId},
                "/zgyz/security/resources/api/discuss/dianZan", responseListener, false, RequestType.GET);
    }

    /**
     * Returns a paged list of one user's posts from discuss/myList, with no group filter.
     */
    public void getMyDiscussList(Context context, PageParams pageParams, String userId, ElListHttpResponseListener<Discuss> responseListener) {
        getList(context, pageParams, new String[]{"userId"}, new String[]{userId}, "/zgyz/security/resources/api/discuss/myList",
                new TypeToken<List<Discuss>>() {
                }.getType(), responseListener, false, RequestType.GET);
    }

    /**
     * 发布帖子
     *
     * @param context
     * @param title
     * @param fromUserId
     * @param groupId
     * @param content
     * @param imgUrls
     * @param responseListener
     */
    public void publishDiscuss(Context context, String title, String fromUserId, String groupId,
                               String content, String imgUrls,
                               ElStringHttpResponseListener responseListener) {
        // toUserId and parentId are sent as empty strings, so a new post carries no target user
        // and no parent, unlike replyUser and replyDiscuss on the same path. The seven names match
        // the seven values by index; for example, index 4 pairs "parentId" with "".
        getString(context, new String[]{"title", "fromUserId", "toUserId", "groupId", "parentId", "content", "imgUrls"},
                new String[]{title, fromUserId, "", groupId, "", content, imgUrls},
                "/zgyz/security/resources/api/discuss/post", responseListener, false, RequestType.GET);
    }

    /**
     * 回复
     *
     * @param context
     * @param fromUserId
     * @param toUserId
     * @param parentId
     * @param content
     * @param responseListener
     */
    public void replyUser(Context context, String fromUserId, String toUserId, String parentId, String content, ElStringHttpResponseListener responseListener) {
        // Uses the same post path as publishDiscuss, but with toUserId and parentId filled in and
        // no title, groupId or imgUrls entries.
        getString(context, new String[]{"fromUserId", "toUserId", "parentId", "content"},
                new String[]{fromUserId, toUserId, parentId, content},
                "/zgyz/security/resources/api/discuss/post", responseListener, false, RequestType.GET);
    }

    /**
     * 回复文章
     *
     * @param context
     * @param fromUserId
     * @param parentId
     * @param content
     * @param responseListener
     */
    public void replyDiscuss(Context context, String fromUserId, String parentId, String content, ElStringHttpResponseListener responseListener) {
        // Same as replyUser but without toUserId, so the reply is tied only to parentId.
        getString(context, new String[]{"fromUserId", "parentId", "content"},
                new String[]{fromUserId, parentId, content},
                "/zgyz/security/resources/api/discuss/post", responseListener, false, RequestType.GET);
    }

    /**
     * 获取子帖子列表
     *
     * @param context
     * @param discussId
     * @param responseListener
     */
    public void getReplyList(Context context, PageParams pageParams, String discussId, ElListHttpResponseListener<Discuss> responseListener) {
        // Fetches the child posts of one post by discussId, paged through pageParams.
        getList(context, pageParams, new String[]{"discussId"}, new String[]{discussId}, "/zgyz/security/resources/api/discuss/articleChildren", new TypeToken<List<Discuss>>() {
        }.getType(), responseListener, false, RequestType.GET);
    }

    /**
     * Returns an unpaged list from discuss/fengcai filtered by userId and orgId; pageParams is
     * null.
     */
    public void getStyleList(Context context, String userId, String orgId, ElListHttpResponseListener<Discuss> responseListener) {
        getList(context, null, new String[]{"userId", "orgId"},
                new String[]{userId, orgId},
                "/zgyz/security/resources/api/discuss/fengcai",
                new TypeToken<List<Discuss>>() {
                }.getType(), responseListener, false, RequestType.GET);
    }

    /**
     * Reads one post by discussId for a given user through getBasicObject, so the listener
     * receives a single Discuss rather than a list.
     */
    public void getDiscussDetail(Context context, String userId, String discussId, ElObjectHttpResponseListener<Discuss> responseListener) {
        getBasicObject(context, new String[]{"userId", "discussId"}, new String[]{userId, discussId},
                "/zgyz/security/resources/api/discuss/article",
                responseListener, false, RequestType.GET);
    }

    //*********************讨论劳工组*********************

    /**
     * 班组讨论列表
     *
     * @param context
     * @param pageParams
     * @param userId
     * @param labourGroupId
     * @param responseListener
     */
    public void getLabourDiscussList(Context context, PageParams pageParams, String userId, String labourGroupId,
                                     ElListHttpResponseListener<Discuss> responseListener) {
        // Uses the same list path as getDiscussList; only the group parameter name changes, to
        // labourGroupId.
        getList(context, pageParams, new String[]{"userId", "labourGroupId"}, new String[]{userId, labourGroupId}, "/zgyz/security/resources/api/discuss/list",
                new TypeToken<List<Discuss>>() {
                }.getType(), responseListener, false, RequestType.GET);
    }

    /**
     * 发布讨论
     *
     * @param context
     * @param title
     * @param fromUserId
     * @param labourGroupId
     * @param content
     * @param imgUrls
     * @param responseListener
     */
    public void publishLabourDiscuss(Context context, String title, String fromUserId, String labourGroupId,
                                     String content, String imgUrls, ElStringHttpResponseListener responseListener) {
        // Sends five parameters with no toUserId or parentId entries at all, whereas
        // publishDiscuss sends those two as empty strings.
        getString(context, new String[]{"title", "fromUserId", "labourGroupId", "content", "imgUrls"},
                new String[]{title, fromUserId, labourGroupId, content, imgUrls},
                "/zgyz/security/resources/api/discuss/post", responseListener, false, RequestType.GET);
    }
}

/*
 * Builds the vote requests on BasicBll. List calls go through getList with PageParams and a
 * TypeToken for List<Voting>, the detail call through getBasicObject, and actions through
 * getString, with parameter names and values in parallel arrays. Every request here uses GET.
 * commitSuggestion makes no request of its own and forwards to a fresh SuggestionBll.
 */
package cn.com.telvabex.interestgroup.bll;

import android.content.Context;

import cn.com.telvabex.enersunlibrary.bll.BasicBll;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElObjectHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.PageParams;
import cn.com.telvabex.interestgroup.entity.Voting;
import cn.com.telvabex.interestgroup.util.UrlUtil;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Wraps vote (deliberation) requests. Votes and opinions share the deliberation endpoints, so
 * replying goes through SuggestionBll.
 */
public class VotingBll extends BasicBll<Voting> {

    /**
     * Pages through the votes addressed to the user; voted "false" gives the pending ones, "true"
     * the handled ones.
     */
    public void getMyVotingTodo(Context ctx, PageParams pageParams, String voted, ElListHttpResponseListener<Voting> responseListener) {
        // voted is sent as the string itself, so callers pass "true" or "false" rather than a
        // boolean.
        this.getList(ctx, pageParams, new String[]{"voted"}, new String[]{voted}, UrlUtil.GET_MY_VOTING_TODO, new TypeToken<List<Voting>>() {
        }.getType(), responseListener, false, RequestType.GET);
    }

    //我发起的投票
    public void getMyPublishVoting(Context ctx, PageParams pageParams, ElListHttpResponseListener<Voting> responseListener) {
        // No filter keys are sent, so the list is shaped only by pageParams.
        this.getList(ctx, pageParams, new String[]{}, new String[]{}, UrlUtil.GET_MY_PUBLISH_VOTING, new TypeToken<List<Voting>>() {
        }.getType(), responseListener, false, RequestType.GET);
    }

    //发送给我的投票
    public void getSendToMeVoting(Context ctx, PageParams pageParams, ElListHttpResponseListener<Voting> responseListener) {
        this.getList(ctx, pageParams, new String[]{}, new String[]{}, UrlUtil.GET_SEND_TO_ME_VOTING, new TypeToken<List<Voting>>() {
        }.getType(), responseListener, false, RequestType.GET);
    }

    public void getVotingDetail(Context ctx, String id, ElObjectHttpResponseListener<Voting> responseListener) {
        // The vote id goes under the key id here, but under deliberationId in dealVoting and
        // sendVoting.
        this.getBasicObject(ctx, new String[]{"id"}, new String[]{id}, UrlUtil.GET_VOTING_DETAIL, responseListener, false, RequestType.GET);
    }

    /**
     * Votes with a result text, on the endpoint and keys of SuggestionBll.dealSuggestion, which
     * sends an approve/disapprove text instead.
     */
    public void dealVoting(Context ctx, String id, String result, ElStringHttpResponseListener responseListener) {
        this.getString(ctx, new String[]{"deliberationId", "result"}, new String[]{id, result}, UrlUtil.DEAL_VOTING, responseListener, false, RequestType.GET);
    }

    //回复投票，与提案回复相同
    public void commitSuggestion(Context ctx, String deliberationId, String suggestion, ElStringHttpResponseListener responseListener) {
        // A new SuggestionBll is made on each call and receives only the arguments, no state of
        // this object.
        new SuggestionBll().commitSuggestion(ctx, deliberationId, suggestion, responseListener);
    }

    //发送给专委审批，userIds为逗号分隔的用户id
    public void sendVoting(Context ctx, String deliberationId, String userIds, ElStringHttpResponseListener responseListener) {
        // userIds is one comma-joined string, e.g. "12,15,40" for three users, not an array.
        this.getString(ctx, new String[]{"deliberationId", "userIds"}, new String[]{deliberationId, userIds}, UrlUtil.SEND_VOTING, responseListener, false, RequestType.GET);
    }
}

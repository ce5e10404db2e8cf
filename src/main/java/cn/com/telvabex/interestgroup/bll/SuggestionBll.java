/*
 * Handles proposals: paged to-do and full lists, a detail lookup, approval or rejection,
 * submitting a reply, and a feedback count. Lists are parsed into List<Suggestion>, the detail
 * goes through getBasicObject, and the other calls return raw text through getString. Every path
 * comes from UrlUtil.
 */
package cn.com.telvabex.interestgroup.bll;

import android.content.Context;

import cn.com.telvabex.enersunlibrary.bll.BasicBll;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElObjectHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.PageParams;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.entity.Suggestion;
import cn.com.telvabex.interestgroup.util.UrlUtil;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class SuggestionBll extends BasicBll<Suggestion> {

    public void getMySuggestionTodo(Context ctx, PageParams pageParams, ElListHttpResponseListener<Suggestion> responseListener) {
        // Sends empty key and value arrays, so only pageParams shapes this request.
        this.getList(ctx, pageParams, new String[]{}, new String[]{}, UrlUtil.SUGGESTION_TO_DO, new TypeToken<List<Suggestion>>() {
        }.getType(), responseListener, false, RequestType.GET);
    }

    //获取全部提案
    public void getAllSuggestion(Context ctx, PageParams pageParams, ElListHttpResponseListener<Suggestion> responseListener) {
        // Also sends no keys, and differs from the to-do list only in its path.
        this.getList(ctx, pageParams, new String[]{}, new String[]{}, UrlUtil.GET_ALL_SUGGESTION, new TypeToken<List<Suggestion>>() {
        }.getType(), responseListener, false, RequestType.GET);
    }

    //处理提案
    public void dealSuggestion(Context ctx, String id, boolean approve, ElStringHttpResponseListener responseListener) {
        // The result value is not a fixed code but the text of a string resource looked up through
        // ctx, so it follows the device's current language. When approve is true it is
        // R.string.approve, otherwise R.string.disapprove.
        String result;
        if (approve) {
            result = ctx.getString(R.string.approve);
        } else {
            result = ctx.getString(R.string.disapprove);
        }
        // The id parameter goes out under the key deliberationId, the same key the reply and
        // feedback count calls use.
        this.getString(ctx, new String[]{"deliberationId", "result"}, new String[]{id, result}, UrlUtil.DEAL_VOTING, responseListener, false, RequestType.GET);
    }

    //回复提案
    public void commitSuggestion(Context ctx, String deliberationId, String suggestion, ElStringHttpResponseListener responseListener) {
        this.getString(ctx, new String[]{"deliberationId", "suggestion"}, new String[]{deliberationId, suggestion}, UrlUtil.COMMIT_SUGGESTION, responseListener, false, RequestType.GET);
    }

    //获取提案详情
    public void getSuggestionDetail(Context context,String suggestionId,ElObjectHttpResponseListener<Suggestion> responseListener){
        // Here the proposal id goes under the key id, not deliberationId.
        this.getBasicObject(context,new String[]{"id"},new String[]{suggestionId},UrlUtil.GET_SUGGESTION_DETAIL,responseListener,false, RequestType.GET);
    }

    //获取提案反馈数量
    public void getSuggestionFeedbackCount(Context ctx,String deliberationId,ElStringHttpResponseListener responseListener){
        // The count comes back as raw text, so turning it into a number is the caller's job.
        this.getString(ctx,new String[]{"deliberationId"},new String[]{deliberationId},UrlUtil.GET_SUGGESTION_FEEDBACK_COUNT,responseListener,false, RequestType.GET);
    }
}

/*
 * Pages Feedback records for one id from the UrlUtil.GET_FEEDBACK_LIST path. Each page is decoded
 * as List<Feedback> through a TypeToken and delivered to the list listener with a GET request.
 */
package cn.com.telvabex.interestgroup.bll;

import android.content.Context;

import cn.com.telvabex.enersunlibrary.bll.BasicBll;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.PageParams;
import cn.com.telvabex.interestgroup.entity.Feedback;
import cn.com.telvabex.interestgroup.util.UrlUtil;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class FeedbackSuggestionBll extends BasicBll<Feedback> {

    public void getFeedbackList(Context context, PageParams pageParams, String id,
                                final ElListHttpResponseListener<Feedback> responseListener) {
        // The single parameter is sent under the name id; together with pageParams it makes up the
        // whole request.
        getList(context, pageParams, new String[]{"id"}, new String[]{id}, UrlUtil.GET_FEEDBACK_LIST,
                new TypeToken<List<Feedback>>() {
                }.getType(), responseListener, false, RequestType.GET);
    }

}

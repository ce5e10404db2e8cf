/*
 * Pages the e-book documents of one group from the activity/docs path, decoding each page as
 * List<EBook> and returning it through the list listener with a GET request.
 */
package cn.com.telvabex.interestgroup.bll;

import android.content.Context;

import cn.com.telvabex.enersunlibrary.bll.BasicBll;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.PageParams;
import cn.com.telvabex.interestgroup.entity.EBook;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class EBookBll extends BasicBll<EBook> {

    public void getEBookList(Context context, PageParams pageParams, String groupId,
                             ElListHttpResponseListener<EBook> responseListener) {
        // groupId is the only filter; paging values come from pageParams.
        getList(context, pageParams, new String[]{"groupId"}, new String[]{groupId},
                "/zgyz/security/resources/api/activity/docs",
                new TypeToken<List<EBook>>() {
                }.getType(), responseListener, false, RequestType.GET);
    }

}

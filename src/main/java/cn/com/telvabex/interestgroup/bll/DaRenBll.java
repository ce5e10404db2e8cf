/*
 * Fetches an unpaged list of DaRen entries for one organisation from the discuss/excellent path,
 * decoding the reply into List<DaRen>.
 */
package cn.com.telvabex.interestgroup.bll;

import android.content.Context;

import cn.com.telvabex.enersunlibrary.bll.BasicBll;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.interestgroup.entity.DaRen;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public class DaRenBll extends BasicBll<DaRen> {


    public void getDaRenList(Context context, String orgId, ElListHttpResponseListener<DaRen> responseListener) {
        // pageParams is null, so this call passes no paging values.
        getList(context, null, new String[]{"orgId"}, new String[]{orgId}, "/zgyz/security/resources/api/discuss/excellent", new TypeToken<List<DaRen>>() {
        }.getType(), responseListener, false, RequestType.GET);
    }
}

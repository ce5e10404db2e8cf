/*
 * Asks the server for the patch information named by propertyName and passes the parsed PatchInfo
 * to the listener through getBasicObject. The request path is written literally here instead of
 * coming from UrlUtil.
 */
package cn.com.telvabex.interestgroup.bll;

import android.content.Context;

import cn.com.telvabex.enersunlibrary.bll.BasicBll;
import cn.com.telvabex.enersunlibrary.bll.ElObjectHttpResponseListener;
import cn.com.telvabex.interestgroup.entity.PatchInfo;

public class PatchBll extends BasicBll<PatchInfo> {
    public void getPatchInfo(Context ctx,String propertyName,ElObjectHttpResponseListener<PatchInfo> responseListener){
        this.getBasicObject(ctx,new String[]{"propertyName"},new String[]{propertyName},"/zgyz/security/resources/api/mobile/getApatch",responseListener,false, RequestType.GET);
    }
}

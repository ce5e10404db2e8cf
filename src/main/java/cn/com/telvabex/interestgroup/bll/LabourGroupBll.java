/*
 * Fetches labour-model group data: a list for one organization and the paged children of one
 * parent group. Both results are parsed into List<LabourGroup> and delivered to the listener, and
 * both paths come from UrlUtil constants.
 */
package cn.com.telvabex.interestgroup.bll;

import android.content.Context;

import cn.com.telvabex.enersunlibrary.bll.BasicBll;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.PageParams;
import cn.com.telvabex.interestgroup.entity.LabourGroup;
import cn.com.telvabex.interestgroup.util.UrlUtil;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 劳模小组
 */
public class LabourGroupBll extends BasicBll<LabourGroup> {
    public void getLabourGroupList(Context ctx,String orgId,ElListHttpResponseListener<LabourGroup> responseListener){
        this.getList(ctx, null, new String[]{"orgId"}, new String[]{orgId}, UrlUtil.GET_LABOUR_GROUP_LIST, new TypeToken<List<LabourGroup>>(){}.getType(), responseListener, false, RequestType.GET);
    }
    public void getChildren(Context ctx,PageParams pageParams,String parentId,ElListHttpResponseListener<LabourGroup> responseListener){
        // Passes the caller's pageParams through, so the child list is paged, while
        // getLabourGroupList sends null and so supplies no paging values.
        this.getList(ctx, pageParams, new String[]{"parentId"}, new String[]{parentId}, UrlUtil.GET_LABOUR_GROUP_CHILDREN, new TypeToken<List<LabourGroup>>(){}.getType(), responseListener, false, RequestType.GET);

    }
}

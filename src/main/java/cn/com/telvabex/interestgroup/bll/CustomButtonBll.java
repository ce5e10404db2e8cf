/*
 * Fetches the custom button configuration as one CustomButton object with a single GET call that
 * carries no parameters.
 */
package cn.com.telvabex.interestgroup.bll;

import android.content.Context;

import cn.com.telvabex.enersunlibrary.bll.BasicBll;
import cn.com.telvabex.enersunlibrary.bll.ElObjectHttpResponseListener;
import cn.com.telvabex.interestgroup.entity.CustomButton;

public class CustomButtonBll extends BasicBll<CustomButton> {

    /**
     * 获取自定义按钮
     * @param context
     * @param responseListener
     */

    public void getCustomButton(Context context, ElObjectHttpResponseListener<CustomButton> responseListener)
    {
        // Both the name array and the value array are null here rather than empty.
        getBasicObject(context, null, null,
                "/zgyz/security/resources/api/mobile/customButton", responseListener, false, RequestType.GET);
    }
}

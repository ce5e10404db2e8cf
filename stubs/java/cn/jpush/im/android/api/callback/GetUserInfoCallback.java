// Stand-in for the JMessage IM SDK (cn.jpush.im.android.api.callback.GetUserInfoCallback): answer of a chat request.
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.UserInfo;

public abstract class GetUserInfoCallback {

    /**
     * @param responseCode 0 on success
     */
    public abstract void gotResult(int responseCode, String responseMessage, UserInfo userInfo);
}

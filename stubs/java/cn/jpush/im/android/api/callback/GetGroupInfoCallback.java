// Stand-in for the JMessage IM SDK (cn.jpush.im.android.api.callback.GetGroupInfoCallback): answer of a chat request.
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.GroupInfo;

public abstract class GetGroupInfoCallback {

    /**
     * @param responseCode 0 on success
     */
    public abstract void gotResult(int responseCode, String responseMessage, GroupInfo groupInfo);
}

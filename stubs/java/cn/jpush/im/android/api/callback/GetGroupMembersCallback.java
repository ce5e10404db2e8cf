// Stand-in for the JMessage IM SDK (cn.jpush.im.android.api.callback.GetGroupMembersCallback): answer of a chat request.
package cn.jpush.im.android.api.callback;

import cn.jpush.im.android.api.model.UserInfo;

import java.util.List;

public abstract class GetGroupMembersCallback {

    /**
     * @param responseCode 0 on success
     */
    public abstract void gotResult(int responseCode, String responseMessage, List<UserInfo> members);
}

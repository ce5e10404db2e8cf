// Stand-in for the JMessage IM SDK (cn.jpush.im.android.api.event.LoginStateChangeEvent): the chat service signed the
// user out (user_logout: signed in elsewhere; JMessageClient.signInElsewhere, a test hook, posts it).
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.UserInfo;

public class LoginStateChangeEvent {

    public enum Reason {
        user_logout
    }

    private final Reason reason;
    private final UserInfo myInfo;

    public LoginStateChangeEvent(Reason reason, UserInfo myInfo) {
        this.reason = reason;
        this.myInfo = myInfo;
    }

    public Reason getReason() {
        return reason;
    }

    public UserInfo getMyInfo() {
        return myInfo;
    }
}

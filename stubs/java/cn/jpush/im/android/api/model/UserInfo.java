// Stand-in for the JMessage IM SDK (cn.jpush.im.android.api.model.UserInfo): a chat user; region holds the avatar path.
package cn.jpush.im.android.api.model;

public class UserInfo {

    /**
     * The fields updateMyInfo can change.
     */
    public enum Field {
        nickname, region
    }

    private final String userName;
    private String nickname = "";
    private String region = "";

    public UserInfo(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}

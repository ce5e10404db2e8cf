package cn.com.telvabex.interestgroup.entity;

import java.io.Serializable;

/**
 * Serializable bean for one top poster of a group; userName is DES3-encoded and avatar
 * is a relative path.
 */
public class DaRen implements Serializable {

    private String userId;
    private String userName;
    private String avatar;
    private String groupId;
    private String groupName;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }
}

package cn.com.telvabex.interestgroup.entity;

import java.io.Serializable;

/**
 * Serializable bean for one like of a discussion; userName is DES3-encoded.
 */
public class DianZan implements Serializable {

    private String userId;
    private String userName;
    private String userAvatar;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }
}

package cn.com.telvabex.interestgroup.entity;

import java.io.Serializable;

/**
 * Serializable bean for one reply to a vote or opinion; createDate holds epoch milliseconds as
 * text.
 */
public class Feedback implements Serializable {

    private String content;
    private String userName;
    private String avatar;
    private String createDate;

    public String getContent() {
        return content;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCreateDate() {
        return createDate;
    }
}

package cn.com.telvabex.interestgroup.entity;

import java.io.Serializable;

/**
 * Serializable bean for one activity record of the user.
 */
public class Record implements Serializable {

    private String content;
    private long createDate;

    public String getContent() {
        return content;
    }

    public long getCreateDate() {
        return createDate;
    }
}

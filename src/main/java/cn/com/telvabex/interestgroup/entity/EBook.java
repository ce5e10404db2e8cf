package cn.com.telvabex.interestgroup.entity;

import java.io.Serializable;

/**
 * Serializable bean for one e-book of a group; fileUrl is a path under BASEURL + "/zgyz" and
 * createUserName is DES3-encoded.
 */
public class EBook implements Serializable {

    private String id;
    private String title;
    private String createUserName;
    private String fileUrl;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}

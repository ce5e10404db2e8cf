package cn.com.telvabex.interestgroup.entity;

import java.io.Serializable;

/**
 * Serializable bean for one attachment of a vote or opinion; url is a path under
 * BASEURL + "/zgyz" and the file is cached as <id>.pdf.
 */
public class Attrchment implements Serializable {

    private String id;
    private String fileName;
    private String url;//附件路径，以/开头

    public String getId() {
        return id;
    }

    public String getFileName() {
        return fileName;
    }

    public String getUrl() {
        return url;
    }
}

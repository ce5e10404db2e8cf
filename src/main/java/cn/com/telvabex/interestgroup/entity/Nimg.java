package cn.com.telvabex.interestgroup.entity;

import java.io.Serializable;

/**
 * Serializable bean for the image server's upload reply; url is the stored file name.
 */
public class Nimg implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }
}

package cn.com.telvabex.interestgroup.entity;

import java.io.Serializable;

/**
 * Serializable bean for the toolbar button that the server may switch on; url is opened
 * as is in a web view.
 */
public class CustomButton implements Serializable {

    private String text;
    private String url;
    private boolean visible;//是否显示

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public boolean isVisible() {
        return visible;
    }
}

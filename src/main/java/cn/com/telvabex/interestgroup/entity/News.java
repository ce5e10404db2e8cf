package cn.com.telvabex.interestgroup.entity;

import java.io.Serializable;

/**
 * Serializable bean for one news item; coverImage is a path under BASEURL and a non-empty
 * keyWord is a full URL opened instead of the article.
 */
public class News implements Serializable {

    private String id;
    private String title;
    private String text;
    private String keyWord;
    private String coverImage;
    private long releaseTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public long getReleaseTime() {
        return releaseTime;
    }
}

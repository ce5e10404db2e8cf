/*
 * Pairs a list of News items, held as cover, with one separate News item; each is set and read
 * independently, and both start as null.
 */
package cn.com.telvabex.interestgroup.entity;

import java.io.Serializable;
import java.util.List;

public class NewsShow implements Serializable {
    private List<News> cover;

    private News news;

    public List<News> getCover() {
        return cover;
    }

    public void setCover(List<News> cover) {
        this.cover = cover;
    }

    public News getNews() {
        return news;
    }

    public void setNews(News news) {
        this.news = news;
    }
}

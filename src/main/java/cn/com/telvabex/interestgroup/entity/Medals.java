/*
 * A plain mutable bean for a medal-table row. Every field has a getter and setter, and nothing is
 * checked or computed.
 */
package cn.com.telvabex.interestgroup.entity;

import java.io.Serializable;

/**
 * Serializable bean for one row of the medal table read from the results pages; url is the
 * path of the country page.
 */
public class Medals implements Serializable {

    /**
     * Stays 0 until setRanking is called.
     */
    private int ranking;
    private String country;
    private String flag;
    private int gold;
    private int silver;
    private int bronze;
    /**
     * The total is stored as given and is not computed from the medal counts. A row with 10 gold,
     * 5 silver and 3 bronze shows 18 only after setCount(18).
     */
    private int count;
    private String url;

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getSilver() {
        return silver;
    }

    public void setSilver(int silver) {
        this.silver = silver;
    }

    public int getBronze() {
        return bronze;
    }

    public void setBronze(int bronze) {
        this.bronze = bronze;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

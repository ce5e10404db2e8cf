package cn.com.telvabex.interestgroup.entity;

import java.io.Serializable;

/**
 * Serializable bean for one score change; scoreValue is positive for a gain.
 */
public class Score implements Serializable {

    private String scoreDec;
    private int scoreValue;
    private long createDate;

    public String getScoreDec() {
        return scoreDec;
    }

    public int getScoreValue() {
        return scoreValue;
    }

    public long getCreateDate() {
        return createDate;
    }
}

/*
 * Every field has both a getter and a setter, so the storage code can rebuild a session column by
 * column and write it back. A session is tied to one user and one activity and is grouped by its
 * day string.
 */
package cn.com.telvabex.interestgroup.entity;

import java.io.Serializable;

/**
 * One walking session stored in the local step table. count is the raw step count, step the
 * count weighted by pace, duration in seconds.
 */
public class Step implements Serializable {

    private String id;
    private String activityId;
    private String userId;
    /**
     * Because the day is zero-padded year-month-day text, sessions of one day match by plain
     * string equality, and string order equals day order.
     */
    private String date;//yyyy-MM-dd
    /**
     * Start and end are longs with no unit fixed in this class; duration is kept as its own field
     * and is not computed from them here.
     */
    private long startTime;
    private long endTime;
    private int count;
    private long duration;
    /**
     * Set separately from count, so the two can differ for the same session.
     */
    private int step;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }
}

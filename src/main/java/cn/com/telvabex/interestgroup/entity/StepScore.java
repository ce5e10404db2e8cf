/*
 * Holds one local row per user, activity and day. stepNumber is that day's figure, createDate and
 * updateDate record when the row was written, and the upload flag marks whether the row has been
 * sent.
 */
package cn.com.telvabex.interestgroup.entity;

import java.io.Serializable;

/**
 * One day's step score of a user in an activity, stored locally until it is uploaded.
 */
public class StepScore implements Serializable {

    private String id;
    /**
     * Uses the same day text as Step.date, so one day's sessions and its score share a key and
     * sort the same way.
     */
    private String date;//yyyy-MM-dd
    private String activityId;
    private String userId;
    private long createDate;
    private long updateDate;
    private int stepNumber;
    /**
     * A new instance starts with false, because that is the boolean default, so a row counts as
     * not uploaded until setUpload(true) is called.
     */
    private boolean upload;//是否已上传

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public int getStepNumber() {
        return stepNumber;
    }

    public void setStepNumber(int stepNumber) {
        this.stepNumber = stepNumber;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }
}

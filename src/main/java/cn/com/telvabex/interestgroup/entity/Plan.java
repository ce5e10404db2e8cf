/*
 * Carries one planned group activity as delivered: the place, the devices, a picture, the score,
 * the weekday rate, the booking rules and two start and end pairs. Only the four display strings
 * have setters, so a list formats the long dates once and keeps the results on the item itself.
 */
package cn.com.telvabex.interestgroup.entity;

import java.io.Serializable;

/**
 * Serializable bean for one activity plan. The dates are epoch milliseconds; the *Str fields
 * are display texts the list fills in.
 */
public class Plan implements Serializable {

    private String id;
    private String groupId;
    private String activityName;
    private String address;
    private String deviceList;
    private String groupActivityPic;
    private String score;
    /**
     * The weekdays stay as one comma-separated string, so a reader has to split it, e.g. "1,3,5"
     * into three days, before comparing with a date.
     */
    private String planRate;//星期，如1,3,5
    /**
     * Kept as text rather than a boolean, so callers compare its value rather than test a flag.
     */
    private String needBook;
    /**
     * Both limits are ints and read 0 when the data leaves them out, because that is the Java
     * default for an unset field.
     */
    private int bookingLimit;
    private int bookingLimitHours;
    /**
     * There are two separate ranges, the activity's and the plan's; all four longs read 0 when
     * they are absent, which as epoch milliseconds is the epoch itself.
     */
    private long startDate;
    private long endDate;
    private long planStartDate;
    private long planEndDate;
    /**
     * These four fields have no counterpart in the received data that is shown here; the list
     * writes them with the setters.
     */
    private String dateStartStr;
    private String dateEndStr;
    private String timeStartStr;
    private String timeEndStr;

    public String getId() {
        return id;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getActivityName() {
        return activityName;
    }

    public String getAddress() {
        return address;
    }

    public String getDeviceList() {
        return deviceList;
    }

    public String getGroupActivityPic() {
        return groupActivityPic;
    }

    public String getScore() {
        return score;
    }

    public String getPlanRate() {
        return planRate;
    }

    public String getNeedBook() {
        return needBook;
    }

    public int getBookingLimit() {
        return bookingLimit;
    }

    public int getBookingLimitHours() {
        return bookingLimitHours;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public long getPlanStartDate() {
        return planStartDate;
    }

    public long getPlanEndDate() {
        return planEndDate;
    }

    public String getDateStartStr() {
        return dateStartStr;
    }

    public void setDateStartStr(String dateStartStr) {
        this.dateStartStr = dateStartStr;
    }

    public String getDateEndStr() {
        return dateEndStr;
    }

    public void setDateEndStr(String dateEndStr) {
        this.dateEndStr = dateEndStr;
    }

    public String getTimeStartStr() {
        return timeStartStr;
    }

    public void setTimeStartStr(String timeStartStr) {
        this.timeStartStr = timeStartStr;
    }

    public String getTimeEndStr() {
        return timeEndStr;
    }

    public void setTimeEndStr(String timeEndStr) {
        this.timeEndStr = timeEndStr;
    }
}

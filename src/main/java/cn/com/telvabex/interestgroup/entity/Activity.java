/*
 * Serializable data holder for one activity record: its name, place, booking and check-in limits,
 * counts, creation and update stamps, picture paths and the current user's booking state. Each
 * value has a plain getter and setter with no validation or derived logic. Many values exist
 * twice, as a long and as a preformatted String (createDate and createDateStr, for example), and
 * the pair is set independently, so whoever fills the object must keep them in agreement. The
 * activity type reuses Group.GroupType, and the booking state is the nested UserBookingState enum;
 * toString gives a one-line dump for logging.
 */
package cn.com.telvabex.interestgroup.entity;

import java.io.Serializable;

/**
 * Because the class implements Serializable, every field type must be serializable too; the
 * Strings, primitives and both enum types used here all are.
 */
public class Activity implements Serializable {

    /**
     * Kept as a String while canBook is a boolean, so the two are not interchangeable, and no code
     * here derives one from the other.
     */
    private String needBook;//是否需要预约

    private boolean canBook;//是否可以预约

    private String labourGroupId;//活动】组id

    private String labourGroupName;//活动】组名字

    private String groupId; // 小组id

    /**
     * Primitive int, so a value that was never set reads as 0 and looks the same as a real
     * zero-hour lead time.
     */
    private int bookingLimitHours;//组兴趣】需要提前预约时间（整点小时）

    private String activityName; // 活动名称

    /**
     * Typed with Group's nested enum, so a new activity type is added in Group.GroupType and
     * becomes available here as well.
     */
    private Group.GroupType activityType; // 活动类型

    private String address; // 活动地点

    /**
     * bookingLimit, checkLimit and participantsCount are primitives that start at 0 when never
     * set; this class gives a limit of 0 no special meaning.
     */
    private int bookingLimit; // 预约人数限制

    private int checkLimit; // 报到人数限制

    /**
     * The long stamps and their Str companions are separate fields with separate setters: setting
     * createDate leaves createDateStr unchanged, and the reverse holds too.
     */
    private long createDate;

    private String createDateStr;

    private String createUserId;

    private String createUserName;

    private long endDate;

    private String endDateStr;// 工会用

    private String groupName;// 工会用

    private String id;

    private String orgId;

    private int participantsCount; // 参与人数

    private long startDate;

    private long updateDate;

    private String updateDateStr;

    /**
     * Null until set, and a switch on a null enum throws NullPointerException, so callers need a
     * null check before switching on this value.
     */
    private UserBookingState userBookingState;


    private String groupActivityPic;// 工会用 组兴趣】活动活动图片路径

    private String groupPic;// 工会用 活动结束中组】组图片路径

    private String timeEndStr;// 活动结束时间

    private String timeStartStr;// 活动开始时间


    private String datStartStr;// 工会用 组兴趣】活动开始日期

    /**
     * Held as a String, unlike the int participantsCount, so comparing the two needs a parse
     * first.
     */
    private String checkInCount;// 工会用 签到人数

    private String score;//工会用

    private String deviceList;  // 设备列表

    public String getLabourGroupName() {
        return labourGroupName;
    }

    public void setLabourGroupName(String labourGroupName) {
        this.labourGroupName = labourGroupName;
    }

    public String getLabourGroupId() {
        return labourGroupId;
    }

    public void setLabourGroupId(String labourGroupId) {
        this.labourGroupId = labourGroupId;
    }

    public String getNeedBook() {
        return needBook;
    }

    public void setNeedBook(String needBook) {
        this.needBook = needBook;
    }

    /**
     * Under JavaBeans naming the is-prefixed getter maps to a boolean property called canBook, the
     * same as the field name.
     */
    public boolean isCanBook() {
        return canBook;
    }

    public void setCanBook(boolean canBook) {
        this.canBook = canBook;
    }

    public int getBookingLimitHours() {
        return bookingLimitHours;
    }

    public void setBookingLimitHours(int bookingLimitHours) {
        this.bookingLimitHours = bookingLimitHours;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getBookingLimit() {
        return bookingLimit;
    }

    public void setBookingLimit(int bookingLimit) {
        this.bookingLimit = bookingLimit;
    }

    public int getCheckLimit() {
        return checkLimit;
    }

    public void setCheckLimit(int checkLimit) {
        this.checkLimit = checkLimit;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getCreateDateStr() {
        return createDateStr;
    }

    public void setCreateDateStr(String createDateStr) {
        this.createDateStr = createDateStr;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public int getParticipantsCount() {
        return participantsCount;
    }

    public void setParticipantsCount(int participantsCount) {
        this.participantsCount = participantsCount;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public String getUpdateDateStr() {
        return updateDateStr;
    }

    public void setUpdateDateStr(String updateDateStr) {
        this.updateDateStr = updateDateStr;
    }

    public UserBookingState getUserBookingState() {
        return userBookingState;
    }

    public void setUserBookingState(UserBookingState userBookingState) {
        this.userBookingState = userBookingState;
    }

    public Group.GroupType getActivityType() {
        return activityType;
    }

    public void setActivityType(Group.GroupType activityType) {
        this.activityType = activityType;
    }

    public String getEndDateStr() {
        return endDateStr;
    }

    public void setEndDateStr(String endDateStr) {
        this.endDateStr = endDateStr;
    }

    public String getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(String deviceList) {
        this.deviceList = deviceList;
    }

    public String getGroupActivityPic() {
        return groupActivityPic;
    }

    public void setGroupActivityPic(String groupActivityPic) {
        this.groupActivityPic = groupActivityPic;
    }

    public String getGroupPic() {
        return groupPic;
    }

    public void setGroupPic(String groupPic) {
        this.groupPic = groupPic;
    }

    public String getDatStartStr() {
        return datStartStr;
    }

    public void setDatStartStr(String datStartStr) {
        this.datStartStr = datStartStr;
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

    public String getCheckInCount() {
        return checkInCount;
    }

    public void setCheckInCount(String checkInCount) {
        this.checkInCount = checkInCount;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    @Override
    public String toString() {
        // Concatenates the fields named below into one line: Strings are wrapped in single quotes,
        // nulls print as null, and enums print their constant names. A field added to the class
        // appears here only if it is appended by hand.
        return "Activity{" +
                "activityName='" + activityName + '\'' +
                ", activityType=" + activityType +
                ", address='" + address + '\'' +
                ", bookingLimit=" + bookingLimit +
                ", checkLimit=" + checkLimit +
                ", createDate=" + createDate +
                ", createDateStr='" + createDateStr + '\'' +
                ", createUserId='" + createUserId + '\'' +
                ", createUserName='" + createUserName + '\'' +
                ", endDate=" + endDate +
                ", endDateStr='" + endDateStr + '\'' +
                ", deviceList='" + deviceList + '\'' +
                ", groupId='" + groupId + '\'' +
                ", groupName='" + groupName + '\'' +
                ", id='" + id + '\'' +
                ", orgId='" + orgId + '\'' +
                ", participantsCount=" + participantsCount +
                ", startDate=" + startDate +
                ", updateDate=" + updateDate +
                ", updateDateStr='" + updateDateStr + '\'' +
                ", userBookingState=" + userBookingState +
                ", groupActivityPic='" + groupActivityPic + '\'' +
                ", groupPic='" + groupPic + '\'' +
                ", bookingLimitHours=" + bookingLimitHours +
                ", canBook=" + canBook +
                ", datStartStr='" + datStartStr + '\'' +
                ", timeStartStr='" + timeStartStr + '\'' +
                ", timeEndStr='" + timeEndStr + '\'' +
                ", checkInCount='" + checkInCount + '\'' +
                ", score='" + score + '\'' +
                ", needBook='" + needBook + '\'' +
                '}';
    }

    /**
     * Enum values serialize by constant name, so renaming 预约 or 排队 breaks objects serialized
     * before the rename, and valueOf accepts only the exact constant text.
     */
    public enum UserBookingState implements Serializable {
        预约, 排队
    }

}

/*
 * Serializable data holder for one member record. It holds dates as longs beside preformatted
 * String copies, group membership as String ids and names, booking, check and vote results, the
 * isTeamLeader and isZhuanZhi flags, and assorted profile text. Every accessor is a direct get or
 * set with no checks, conversion or cross-field logic. The fields follow, in the same order and
 * types, the name and type list in the comment block above them. The nested ROLE enum is declared
 * alongside, but no field in this class has that type.
 */
package cn.com.telvabex.interestgroup.entity;

import java.io.Serializable;

/**
 * Implements Serializable, so every field type must be serializable; all of them here are Strings
 * or primitives.
 */
public class LabourMember implements Serializable {

//    attendTime - long
//    avatar - string
//    birthDay - long
//    bookResult - string
//    bookState - string
//    checker - string
//    createDate - long
//    createDateStr - string
//    cropId - string
//    gender - string
//    groupIds - string
//    groupNames - string
//    id - string
//    isTeamLeader - bool
//    isZhuanZhi - bool
//    labourDelegate - string
//    labourDuty - string   工会：是否是小组负责人
//    lname - string
//    lnum - string
//    memberDelegate - string
//    memberStatus - integer($int32)
//    minZu - string
//    newGroupId - string
//    newGroupName - string
//    originalGroupId - string
//    originalGroupName - string
//    suggestion - string
//    updateDate - long
//    updateDateStr - string
//    userId - string
//    voteResult - string
//    workDuty - string
//    xueLi - string
//    zhenZhi - string

    private long attendTime;

    private String avatar;

    /**
     * birthDay, createDate and updateDate are primitive longs, so a missing value reads as 0
     * rather than null; only createDate and updateDate have String twins.
     */
    private long birthDay;

    private String bookResult;

    private String bookState;

    private String checker;

    private long createDate;

    private String createDateStr;

    private String cropId;

    /**
     * A plain String, unlike Group.leaderSex, which uses User.Gender, so no enum check applies to
     * this value.
     */
    private String gender;

    /**
     * groupIds and groupNames are each one String, not a list; this class does no splitting and
     * does not pair the two.
     */
    private String groupIds;

    private String groupNames;

    private String id;

    /**
     * Primitive booleans default to false, so a value that was never set cannot be told apart from
     * an explicit false.
     */
    private boolean isTeamLeader;

    private boolean isZhuanZhi;

    private String labourDelegate;

    private String labourDuty;// 是否是小组负责人

    private String lname;

    private String lnum;

    private String memberDelegate;

    /**
     * Declared as int32 in the list above; it defaults to 0, and this class gives no value any
     * meaning.
     */
    private int memberStatus;

    private String minZu;

    /**
     * newGroupId/newGroupName and originalGroupId/originalGroupName are set through separate
     * setters; nothing here keeps an id and its name consistent.
     */
    private String newGroupId;

    private String newGroupName;

    private String originalGroupId;

    private String originalGroupName;

    private String suggestion;

    private long updateDate;

    private String updateDateStr;

    private String userId;

    private String voteResult;

    private String workDuty;

    private String xueLi;

    private String zhenZhi;

    public long getAttendTime() {
        return attendTime;
    }

    public void setAttendTime(long attendTime) {
        this.attendTime = attendTime;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getBirthDay() {
        return birthDay;
    }

    public void setBirthDay(long birthDay) {
        this.birthDay = birthDay;
    }

    public String getBookResult() {
        return bookResult;
    }

    public void setBookResult(String bookResult) {
        this.bookResult = bookResult;
    }

    public String getBookState() {
        return bookState;
    }

    public void setBookState(String bookState) {
        this.bookState = bookState;
    }

    public String getChecker() {
        return checker;
    }

    public void setChecker(String checker) {
        this.checker = checker;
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

    public String getCropId() {
        return cropId;
    }

    public void setCropId(String cropId) {
        this.cropId = cropId;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGroupIds() {
        return groupIds;
    }

    public void setGroupIds(String groupIds) {
        this.groupIds = groupIds;
    }

    public String getGroupNames() {
        return groupNames;
    }

    public void setGroupNames(String groupNames) {
        this.groupNames = groupNames;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Named getIsTeamLeader rather than isTeamLeader; under JavaBeans naming this still yields the
     * property isTeamLeader, the same as the field. Renaming it to isTeamLeader() would change the
     * derived property to teamLeader.
     */
    public boolean getIsTeamLeader() {
        return isTeamLeader;
    }

    public void setIsTeamLeader(boolean isTeamLeader) {
        this.isTeamLeader = isTeamLeader;
    }

    /**
     * The doubled prefix in isIsZhuanZhi is what makes the derived bean property isZhuanZhi, the
     * same as the field; dropping one prefix would rename the property to zhuanZhi.
     */
    public boolean isIsZhuanZhi() {
        return isZhuanZhi;
    }

    public void setIsZhuanZhi(boolean isZhuanZhi) {
        this.isZhuanZhi = isZhuanZhi;
    }

    public String getLabourDelegate() {
        return labourDelegate;
    }

    public void setLabourDelegate(String labourDelegate) {
        this.labourDelegate = labourDelegate;
    }

    public String getLabourDuty() {
        return labourDuty;
    }

    public void setLabourDuty(String labourDuty) {
        this.labourDuty = labourDuty;
    }

    public String getLname() {
        return lname;
    }

    public void setLname(String lname) {
        this.lname = lname;
    }

    public String getLnum() {
        return lnum;
    }

    public void setLnum(String lnum) {
        this.lnum = lnum;
    }

    public String getMemberDelegate() {
        return memberDelegate;
    }

    public void setMemberDelegate(String memberDelegate) {
        this.memberDelegate = memberDelegate;
    }

    public int getMemberStatus() {
        return memberStatus;
    }

    public void setMemberStatus(int memberStatus) {
        this.memberStatus = memberStatus;
    }

    public String getMinZu() {
        return minZu;
    }

    public void setMinZu(String minZu) {
        this.minZu = minZu;
    }

    public String getNewGroupId() {
        return newGroupId;
    }

    public void setNewGroupId(String newGroupId) {
        this.newGroupId = newGroupId;
    }

    public String getNewGroupName() {
        return newGroupName;
    }

    public void setNewGroupName(String newGroupName) {
        this.newGroupName = newGroupName;
    }

    public String getOriginalGroupId() {
        return originalGroupId;
    }

    public void setOriginalGroupId(String originalGroupId) {
        this.originalGroupId = originalGroupId;
    }

    public String getOriginalGroupName() {
        return originalGroupName;
    }

    public void setOriginalGroupName(String originalGroupName) {
        this.originalGroupName = originalGroupName;
    }

    public String getSuggestion() {
        return suggestion;
    }

    public void setSuggestion(String suggestion) {
        this.suggestion = suggestion;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVoteResult() {
        return voteResult;
    }

    public void setVoteResult(String voteResult) {
        this.voteResult = voteResult;
    }

    public String getWorkDuty() {
        return workDuty;
    }

    public void setWorkDuty(String workDuty) {
        this.workDuty = workDuty;
    }

    public String getXueLi() {
        return xueLi;
    }

    public void setXueLi(String xueLi) {
        this.xueLi = xueLi;
    }

    public String getZhenZhi() {
        return zhenZhi;
    }

    public void setZhenZhi(String zhenZhi) {
        this.zhenZhi = zhenZhi;
    }

    /**
     * No field here is typed ROLE, so turning a String such as labourDuty or workDuty into a ROLE
     * would go through valueOf. That call needs the exact constant text and throws
     * IllegalArgumentException on anything else.
     */
    public enum ROLE {
        主席, 副主席, 委员,小组长
    }

}

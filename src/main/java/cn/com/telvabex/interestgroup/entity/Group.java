/*
 * Serializable data holder for an interest group: its name, description, member count, leader
 * details, image paths, join and selection flags and timestamps. Its getters and setters store and
 * return values unchanged. The nested GroupType enum lists the group categories and is also the
 * activity type used by Activity. Several image paths coexist (imgUrl, imgJoinedUrl, fcImgUrl,
 * activityImgUrl, notes, notes2), and this class never chooses between them. toString writes a
 * one-line dump for logs.
 */
package cn.com.telvabex.interestgroup.entity;

import java.io.Serializable;

public class Group implements Serializable {

    private String activityImgUrl;// 工会用 广场活动现在所使用的封面,路径 主要小组的活动图片！


    /**
     * A String rather than a boolean, so its accepted values are whatever text is stored; nothing
     * here parses it.
     */
    private String isRepeat;// 工会用 是否可以重复报名

    private String notes2;// 工会用 活动结束中路径

    private String fcImgUrl;// 工会用 小组封面，路径

    private GroupType groupType;// 类型
    /**
     * Under JavaBeans naming, isChooseType() and setChooseType() define a property named
     * chooseType while the field is isChooseType, so a mapper that goes by fields and one that
     * goes by accessors see different names.
     */
    private boolean isChooseType; // 是否是选择类型,True为 选择了的

    private String leaderOrg;// 队员负责人属于哪个组织
    /**
     * Reuses the Gender enum from User, so the allowed values are User's constants.
     */
    private User.Gender leaderSex;// 队员负责人性别

    private String groupName;//用于工会项目

    private String updateDateStr;

    private long updateDate;

    /**
     * Primitive int, so it reads 0 until set.
     */
    private int memberCount;//成员数

    private String leaderName;

    private String imgUrl;//小组图片路径

    private String id;//小组ID

    private String leaderImgUrl;// 小组负责人照片路径（尚未加服务器地址）

    private String description;//小组描述

    private String leaderId;//小组负责人ID

    private String imgJoinedUrl;//已经加入过的小组，展示的图片

    private long createDate;

    /**
     * Same split as isChooseType: the accessors isJoin() and setJoin() give the bean property
     * join, while the field and the toString label say isJoin.
     */
    private boolean isJoin;// 是否加入

    private String createDateStr;

    private String leaderDept;// 小组负责人属于哪个组织的部门 组兴趣】单位部门

    private String imGroupId;//小组对应的融云ID

    private String notes;// 工会用 活动封面路径

    public String getActivityImgUrl() {
        return activityImgUrl;
    }

    public void setActivityImgUrl(String activityImgUrl) {
        this.activityImgUrl = activityImgUrl;
    }

    public String getIsRepeat() {
        return isRepeat;
    }

    public void setIsRepeat(String isRepeat) {
        this.isRepeat = isRepeat;
    }

    public String getNotes2() {
        return notes2;
    }

    public void setNotes2(String notes2) {
        this.notes2 = notes2;
    }

    public String getFcImgUrl() {
        return fcImgUrl;
    }

    public void setFcImgUrl(String fcImgUrl) {
        this.fcImgUrl = fcImgUrl;
    }

    public GroupType getGroupType() {
        return groupType;
    }

    public void setGroupType(GroupType groupType) {
        this.groupType = groupType;
    }

    public boolean isChooseType() {
        return isChooseType;
    }

    public void setChooseType(boolean chooseType) {
        isChooseType = chooseType;
    }

    public String getLeaderOrg() {
        return leaderOrg;
    }

    public void setLeaderOrg(String leaderOrg) {
        this.leaderOrg = leaderOrg;
    }

    public User.Gender getLeaderSex() {
        return leaderSex;
    }

    public void setLeaderSex(User.Gender leaderSex) {
        this.leaderSex = leaderSex;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getUpdateDateStr() {
        return updateDateStr;
    }

    public void setUpdateDateStr(String updateDateStr) {
        this.updateDateStr = updateDateStr;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getLeaderName() {
        return leaderName;
    }

    public void setLeaderName(String leaderName) {
        this.leaderName = leaderName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLeaderImgUrl() {
        return leaderImgUrl;
    }

    public void setLeaderImgUrl(String leaderImgUrl) {
        this.leaderImgUrl = leaderImgUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLeaderId() {
        return leaderId;
    }

    public void setLeaderId(String leaderId) {
        this.leaderId = leaderId;
    }

    public String getImgJoinedUrl() {
        return imgJoinedUrl;
    }

    public void setImgJoinedUrl(String imgJoinedUrl) {
        this.imgJoinedUrl = imgJoinedUrl;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public boolean isJoin() {
        return isJoin;
    }

    public void setJoin(boolean join) {
        isJoin = join;
    }

    public String getCreateDateStr() {
        return createDateStr;
    }

    public void setCreateDateStr(String createDateStr) {
        this.createDateStr = createDateStr;
    }

    public String getLeaderDept() {
        return leaderDept;
    }

    public void setLeaderDept(String leaderDept) {
        this.leaderDept = leaderDept;
    }

    public String getImGroupId() {
        return imGroupId;
    }

    public void setImGroupId(String imGroupId) {
        this.imGroupId = imGroupId;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    @Override
    public String toString() {
        // Concatenates the fields named below into one line, with Strings in single quotes, nulls
        // as null and enums by constant name; a new field appears here only if it is added by
        // hand.
        return "Group{" +
                "groupName='" + groupName + '\'' +
                ", updateDateStr='" + updateDateStr + '\'' +
                ", updateDate=" + updateDate +
                ", memberCount=" + memberCount +
                ", leaderName='" + leaderName + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", id='" + id + '\'' +
                ", leaderImgUrl='" + leaderImgUrl + '\'' +
                ", description='" + description + '\'' +
                ", leaderId='" + leaderId + '\'' +
                ", imgJoinedUrl='" + imgJoinedUrl + '\'' +
                ", createDate=" + createDate +
                ", isJoin=" + isJoin +
                ", createDateStr='" + createDateStr + '\'' +
                ", isChooseType=" + isChooseType +
                ", leaderOrg='" + leaderOrg + '\'' +
                ", leaderDept='" + leaderDept + '\'' +
                ", leaderSex=" + leaderSex +
                ", imGroupId='" + imGroupId + '\'' +
                ", notes='" + notes + '\'' +
                ", fcImgUrl='" + fcImgUrl + '\'' +
                ", groupType=" + groupType +
                '}';
    }

    /**
     * Constants are matched by name in serialization and valueOf, so renaming any of them breaks
     * stored values. ordinal() follows declaration order, so adding entries after labour keeps the
     * existing ordinals intact.
     */
    public enum GroupType implements Serializable {

        健步走, 爬楼梯, 游泳, 网球, 摄影, 乒乓球, 羽毛球, 足球, 气排球, 篮球,
        /**
         * labour is the only constant spelled in Latin letters; valueOf matches it only as exactly
         * labour, in lower case.
         */
        音乐舞蹈, 书画,瑜伽,太极,花艺, 外语, 美食, labour;// 工会兴趣组的

    }

}

/*
 * Holds one pairing of a person and a hobby group: the member's id, encoded name, avatar,
 * organisation, department and gender, beside the group's id, name and image and the member's
 * type. MineLabourFragment fills only the member half from the logged-in user and passes it to the
 * detail page under the key "people".
 */
package cn.com.telvabex.interestgroup.entity;

import java.io.Serializable;

/**
 * Serializable bean for one member of a hobby group, or one group of a member; userName is
 * DES3-encoded.
 */
public class People implements Serializable {

    private String userId;
    /**
     * Holds the encoded text as received; MineLabourFragment copies User.description here without
     * decoding, so any reader has to decode it before display.
     */
    private String userName;
    private String userAvatar;
    private String userOrgName;
    private String userDept;
    private User.Gender gender;
    private String groupId;
    private String groupName;
    private String groupImg;
    private MemberType memberType;//队员类型

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    /**
     * Only setters exist for the organisation and department, so these two values can be written
     * here but not read back through this class.
     */
    public void setUserOrgName(String userOrgName) {
        this.userOrgName = userOrgName;
    }

    public void setUserDept(String userDept) {
        this.userDept = userDept;
    }

    public User.Gender getGender() {
        return gender;
    }

    public void setGender(User.Gender gender) {
        this.gender = gender;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupImg() {
        return groupImg;
    }

    public MemberType getMemberType() {
        return memberType;
    }

    /**
     * The constant names are the display texts for an amateur and a professional member.
     */
    public enum MemberType implements Serializable {
        业余选手, 专业选手
    }
}

/*
 * Carries the user account as the app reads it: identity, avatar, gender, company and unit, the
 * rights and role texts, points, the leader flag, and a nested union record. Only id, description,
 * avatar and sortLetters can be set here; the other fields come only through the data that fills
 * the bean. MineLabourFragment reads the rights text with indexOf and the role text with contains,
 * so the exact spelling of those texts decides which menu items appear.
 */
package cn.com.telvabex.interestgroup.entity;

import java.io.Serializable;

/**
 * Serializable bean for one user account. username is the login phone number, description the
 * DES3-encoded display name; activityAuth and roleGroupName are texts searched for the rights they
 * name. labourGroupMember is only filled when a user is looked up by phone number.
 */
public class User implements Serializable {

    private String id;
    private String username;//登录名（手机号）
    private String description;//姓名，DES3加密
    private String avatar;
    private Gender gender;
    private String corpId;
    private String corpName;
    private String bizOrgName;
    /**
     * MineLabourFragment only checks whether the text contains FT or QL anywhere, so a right on
     * any one group is enough to add the matching menu entry.
     */
    private String activityAuth;//权限，如<小组id>FT、<小组id>QL、labour
    private String roleGroupName;//角色组名称
    /**
     * The only field besides id, description and avatar with a setter, so it can be filled in
     * after the account arrives.
     */
    private String sortLetters;
    private int bonusPoints;//积分
    private boolean leader;//是否小组负责人
    private LabourMember labourGroupMember;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Gender getGender() {
        return gender;
    }

    public String getCorpId() {
        return corpId;
    }

    public String getCorpName() {
        return corpName;
    }

    public String getBizOrgName() {
        return bizOrgName;
    }

    public String getActivityAuth() {
        return activityAuth;
    }

    public String getRoleGroupName() {
        return roleGroupName;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public int getBonusPoints() {
        return bonusPoints;
    }

    public boolean isLeader() {
        return leader;
    }

    public LabourMember getLabourGroupMember() {
        return labourGroupMember;
    }

    /**
     * Prints every field, with the name still encoded and the nested union record through its own
     * toString.
     */
    @Override
    public String toString() {
        return "User{" +
                "id='" + id + '\'' +
                ", username='" + username + '\'' +
                ", description='" + description + '\'' +
                ", avatar='" + avatar + '\'' +
                ", gender=" + gender +
                ", corpId='" + corpId + '\'' +
                ", corpName='" + corpName + '\'' +
                ", bizOrgName='" + bizOrgName + '\'' +
                ", activityAuth='" + activityAuth + '\'' +
                ", roleGroupName='" + roleGroupName + '\'' +
                ", sortLetters='" + sortLetters + '\'' +
                ", bonusPoints=" + bonusPoints +
                ", leader=" + leader +
                ", labourGroupMember=" + labourGroupMember +
                '}';
    }

    /**
     * The constant names are the display texts for male and female; MineLabourFragment copies this
     * value unchanged into People.
     */
    public enum Gender implements Serializable {
        男, 女
    }

    /**
     * Role group names searched for in roleGroupName.
     */
    public enum RoleGroupName implements Serializable {
        /**
         * MineLabourFragment tests roleGroupName with contains(name()), so the constant's name
         * must match the server's group text character for character.
         */
        不受限制组, 超级管理员角色组
    }
}

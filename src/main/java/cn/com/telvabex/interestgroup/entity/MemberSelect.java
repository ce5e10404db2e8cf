/*
 * A mutable bean whose fields have only plain getters and setters, with no checks and nothing
 * derived. Group rows and member rows share one shape, and the boolean flags tell them apart.
 */
package cn.com.telvabex.interestgroup.entity;

import java.io.Serializable;

/**
 * Serializable bean for one row of the labour member picker: either a group (leaf or not) or
 * a member.
 */
public class MemberSelect implements Serializable {

    /**
     * A row keeps both id and userId, and nothing here requires them to match.
     */
    private String id;
    private String userId;
    private String name;
    private String avatar;
    /**
     * Stored as given; nothing here derives it from name.
     */
    private String sortLetters;
    /**
     * A boolean defaults to false, so a newly built row counts as a group until setMember(true) is
     * called.
     */
    private boolean member;//是否成员
    /**
     * Also false by default, so a group counts as a non-leaf until setLeaf(true) is called.
     */
    private boolean leaf;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public boolean isMember() {
        return member;
    }

    public void setMember(boolean member) {
        this.member = member;
    }

    public boolean isLeaf() {
        return leaf;
    }

    public void setLeaf(boolean leaf) {
        this.leaf = leaf;
    }
}

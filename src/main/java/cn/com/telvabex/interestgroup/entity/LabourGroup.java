package cn.com.telvabex.interestgroup.entity;

import java.io.Serializable;

/**
 * Serializable bean for one labour group of the tree; a leaf holds members, the others hold
 * child groups. imGroupId is the numeric chat group id, empty when the group has no chat.
 */
public class LabourGroup implements Serializable {

    private String id;
    private String groupName;
    private String description;
    private String activityImgUrl;
    private String leaderUserId;
    private String imGroupId;
    private int memberCount;
    private boolean isLeaf;//是否叶子节点

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getDescription() {
        return description;
    }

    public String getActivityImgUrl() {
        return activityImgUrl;
    }

    public String getLeaderUserId() {
        return leaderUserId;
    }

    public void setLeaderUserId(String leaderUserId) {
        this.leaderUserId = leaderUserId;
    }

    public String getImGroupId() {
        return imGroupId;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public boolean isLeaf() {
        return isLeaf;
    }

    public void setIsLeaf(boolean isLeaf) {
        this.isLeaf = isLeaf;
    }
}

/*
 * Holds a discussion post together with its likes and replies. Each reply is itself a Discuss,
 * which makes the posts a tree. Only hasZan has a setter; the other fields are set by neither a
 * constructor nor a setter, so only reflection-based deserialization fills them.
 */
package cn.com.telvabex.interestgroup.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable bean for one discussion post or reply. createDate holds epoch milliseconds
 * as text; fromUserName and toUserName are DES3-encoded.
 */
public class Discuss implements Serializable {

    private String id;
    private String content;
    private String createDate;//毫秒数字符串
    private String fromUserId;
    private String fromUserName;
    private String fromUserAvatar;
    private String toUserId;
    private String toUserName;
    private String groupId;
    private String groupName;
    private String fcImgUrl;
    private List<String> imgs;
    private List<DianZan> dianZan;
    /**
     * Because replies use the same type, a reply can carry its own children, likes and counts.
     */
    private List<Discuss> children;//回复
    /**
     * Kept separately from children, so nothing here makes it equal children.size().
     */
    private int childrenNumber;
    /**
     * Like childrenNumber, this count is independent of the dianZan list's size.
     */
    private int zanCount;
    private boolean hasZan;//当前用户是否已点赞

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public String getFromUserAvatar() {
        return fromUserAvatar;
    }

    public String getToUserId() {
        return toUserId;
    }

    public String getToUserName() {
        return toUserName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getFcImgUrl() {
        return fcImgUrl;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public List<DianZan> getDianZan() {
        return dianZan;
    }

    public List<Discuss> getChildren() {
        return children;
    }

    public int getChildrenNumber() {
        return childrenNumber;
    }

    public int getZanCount() {
        return zanCount;
    }

    public boolean isHasZan() {
        return hasZan;
    }

    /**
     * Changes only the current user's like flag; zanCount has no setter, so toggling the flag does
     * not change the count.
     */
    public void setHasZan(boolean hasZan) {
        this.hasZan = hasZan;
    }
}

package cn.com.telvabex.interestgroup.entity;

import java.io.Serializable;

import cn.jpush.im.android.api.model.Conversation;

/**
 * One row of the chat list: a hobby group and its chat conversation. The conversation is a live
 * chat object, so it is left out when the row is serialized; only the group is passed on.
 */
public class MyChat implements Serializable {

    private Group group;
    private transient Conversation conversation;

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }
}

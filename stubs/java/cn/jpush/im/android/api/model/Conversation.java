// Stand-in for the JMessage IM SDK (cn.jpush.im.android.api.model.Conversation): one user's copy of a group chat on
// this device (its messages and its unread count); JMessageClient adds the messages.
package cn.jpush.im.android.api.model;

import java.util.ArrayList;
import java.util.List;

public class Conversation {

    private final GroupInfo group;
    private final List<Message> messages = new ArrayList<Message>();
    private int unread;

    public Conversation(GroupInfo group) {
        this.group = group;
    }

    /**
     * @return the group id as a string
     */
    public String getTargetId() {
        return String.valueOf(group.getGroupID());
    }

    /**
     * Called by JMessageClient when a message reaches this conversation.
     */
    public synchronized void addMessage(Message message, boolean countAsUnread) {
        messages.add(message);
        if (countAsUnread) {
            unread++;
        }
    }

    /**
     * @return up to limit messages, newest first, skipping the offset newest ones
     */
    public synchronized List<Message> getMessagesFromNewest(int offset, int limit) {
        List<Message> list = new ArrayList<Message>();
        for (int i = messages.size() - 1 - offset; i >= 0 && list.size() < limit; i--) {
            list.add(messages.get(i));
        }
        return list;
    }

    public synchronized Message getLatestMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized int getUnReadMsgCnt() {
        return unread;
    }

    public synchronized void resetUnreadCount() {
        unread = 0;
    }
}

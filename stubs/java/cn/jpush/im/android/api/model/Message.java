// Stand-in for the JMessage IM SDK (cn.jpush.im.android.api.model.Message): a group chat message.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;

public class Message {

    private final GroupInfo targetInfo;
    private final UserInfo fromUser;
    private final MessageContent content;
    private final long createTime;

    public Message(GroupInfo targetInfo, UserInfo fromUser, MessageContent content) {
        this.targetInfo = targetInfo;
        this.fromUser = fromUser;
        this.content = content;
        this.createTime = System.currentTimeMillis();
    }

    public MessageContent getContent() {
        return content;
    }

    public ContentType getContentType() {
        return content.getContentType();
    }

    public UserInfo getFromUser() {
        return fromUser;
    }

    /**
     * @return milliseconds since 1970
     */
    public long getCreateTime() {
        return createTime;
    }

    /**
     * @return the group the message was sent to
     */
    public Object getTargetInfo() {
        return targetInfo;
    }
}

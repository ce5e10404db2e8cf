// Stand-in for the JMessage IM SDK (cn.jpush.im.android.api.event.NotificationClickEvent): the user tapped a chat
// notification (the stand-in shows no notifications, so nothing posts it).
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Message;

public class NotificationClickEvent {

    private final Message message;

    public NotificationClickEvent(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}

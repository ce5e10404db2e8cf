package cn.com.telvabex.interestgroup.jobs;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;

import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.group.GroupChatActivity;
import cn.com.telvabex.interestgroup.activity.mine.MyChatActivity;
import cn.jpush.im.android.api.JMessageClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 11: chat in a group. */
public class GroupChatTest extends JobTestSupport {

    @Test
    public void receiveSendAndMentionAMember() throws Exception {
        PhoneMedia.install();
        Activity main = signIn("13800000001", "123456");
        JMessageClient.receiveGroupTextMessage(10001L, "u2", "李娜", "今晚一起走");
        Activity home = GroupHomeTest.openHome(main, "健步走小组");
        home.findViewById(R.id.ll_group_chat).performClick();
        Activity chat = open(nextStarted(home));
        assertEquals(GroupChatActivity.class, chat.getClass());
        shows(chat, "今晚一起走");
        TextView input = (TextView) chat.findViewById(R.id.et_message);
        input.setText("好的");
        chat.findViewById(R.id.tv_send).performClick();
        shows(chat, "好的");
        input.setText("@");
        Intent asked = nextStarted(chat);
        Activity people = open(asked);
        tap(root(people), "李娜");
        returnResult(people, chat, asked);
        assertEquals("@李娜 ", input.getText().toString());
    }

    @Test
    public void myChatsShowTheUnreadCounts() throws Exception {
        Activity main = signIn("13800000001", "123456");
        JMessageClient.receiveGroupTextMessage(10002L, "u3", "王芳", "到十楼了");
        JMessageClient.receiveGroupTextMessage(10002L, "u3", "王芳", "谁来");
        tap(root(main), "Mine");
        android.support.v7.widget.RecyclerView grid = (android.support.v7.widget.RecyclerView) main.findViewById(R.id.rv_mine);
        idleUntil("the Mine grid", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 6);
        grid.scrollToPosition(6); // the user scrolls the grid down to it
        tap(grid, "My chat");
        Activity chats = open(nextStarted(main));
        assertEquals(MyChatActivity.class, chats.getClass());
        idleUntil("the chat row", () -> texts(root(chats)).toString().contains("爬楼梯小组"));
        assertTrue(texts(root(chats)).contains("2")); // two unread messages
        assertTrue(texts(root(chats)).toString().contains("谁来"));
    }
}

/*
 * Tests a group's home screen and its post list. openHome is package-visible so the chat tests can
 * reach the group home the same way: the activity tab, then the group's row, then the started
 * screen, checked to be GroupActivityActivity. The tests check this week's activity, the feed, the
 * unread chat count, the detail link and how post likes are counted.
 */
package cn.com.telvabex.interestgroup.jobs;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;

import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.group.GroupActivityActivity;
import cn.com.telvabex.interestgroup.activity.group.GroupDetailActivity;
import cn.jpush.im.android.api.JMessageClient;

import static org.junit.Assert.assertEquals;

/** Follow my groups on the group home. */
public class GroupHomeTest extends JobTestSupport {

    /**
     * Taps by visible text, so the group must already be listed on the activity tab for the
     * signed-in user.
     */
    static Activity openHome(Activity main, String group) throws Exception {
        tap(root(main), app().getString(R.string.tab_activity));
        tap(main.findViewById(R.id.rv_activity_group), group);
        Activity home = open(nextStarted(main));
        assertEquals(GroupActivityActivity.class, home.getClass());
        return home;
    }

    @Test
    public void theHomeShowsThisWeeksActivityTheFeedAndTheUnreadChat() throws Exception {
        Activity main = signIn("13800000001", "123456");
        // One message received for this group before the home opens gives the unread counter of 1
        // checked below.
        JMessageClient.receiveGroupTextMessage(10001L, "u2", "李娜", "今晚一起走");
        Activity home = openHome(main, "健步走小组");
        shows(home, "万步走");
        shows(home, "天气很好，大家一起走吧");
        assertEquals("1", ((TextView) home.findViewById(R.id.tv_message_count)).getText().toString());
        tap(root(home), app().getString(R.string.group_detail));
        // Only the started intent's target is checked; the detail screen itself is not opened.
        assertEquals(GroupDetailActivity.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void aPostIsLikedOnceOnly() throws Exception {
        Activity main = signIn("13800000003", "123456");
        Activity home = openHome(main, "健步走小组");
        shows(home, "天气很好，大家一起走吧");
        TextView count = (TextView) home.findViewById(R.id.tv_discuss_zan_count);
        // The count must read 0 for this user before the like.
        assertEquals("0", count.getText().toString());
        home.findViewById(R.id.ll_discuss_zan).performClick();
        idleUntil("the like", () -> "1".equals(count.getText().toString()));
        Thread.sleep(1100); // the list ignores a second tap within a second
        home.findViewById(R.id.ll_discuss_zan).performClick();
        // The second tap is refused with the already-liked message, and the count stays at 1.
        shows(home, app().getString(R.string.already_zan));
        assertEquals("1", count.getText().toString());
        // open builds a new home activity, so the count read here comes from a fresh load, not
        // from the earlier screen's state.
        Activity again = openHome(main, "健步走小组");
        shows(again, "天气很好，大家一起走吧");
        assertEquals("1", ((TextView) again.findViewById(R.id.tv_discuss_zan_count)).getText().toString());
    }
}

/*
 * Signs in and opens the message inbox from the mine section. Both history messages must arrive
 * and be counted in the local message table. The birthday message must start BirthdayLuckyActivity
 * with a page naming the member. The menu action must then bring the local count to zero and
 * remove the no-read label.
 */
package cn.com.telvabex.interestgroup.jobs;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.annotation.Config;

import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.mine.labour.BirthdayLuckyActivity;
import cn.com.telvabex.interestgroup.db.DBHelper;
import cn.com.telvabex.interestgroup.db.dao.MessageSDao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The push-message inbox, read state, and a message with a page. */
@Config(qualifiers = "w400dp-h2000dp")
public class PushMessagesTest extends JobTestSupport {

    @Test
    public void inboxShowsHistoryMarksAllReadAndOpensTheBirthdayPage() throws Exception {
        Activity main = startAndSignIn("13800000001");
        Activity inbox = openMineItem(main, app().getString(R.string.mine_my_message));
        waitForText(inbox, "欢迎使用兴趣小组");
        waitForText(inbox, "生日快乐");
        // The local count is checked before any message is opened, so it includes both fetched
        // messages.
        assertEquals(2, new MessageSDao(new DBHelper(app())).getMessageCount());

        clickText(inbox.findViewById(R.id.rv_my_message), "生日快乐");
        Intent page = nextStarted(inbox);
        assertEquals(BirthdayLuckyActivity.class.getName(), page.getComponent().getClassName());
        // The page address travels in the BUNDLE_KEY_URL extra and is fetched directly, not
        // rendered.
        assertTrue(page(page.getStringExtra("BUNDLE_KEY_URL")).contains("张伟，03月15日生日快乐"));

        shadowOf(inbox).clickMenuItem(R.id.my_message_menu);
        // Polled, since the count may only drop after the click has returned.
        idleUntil("all read", () -> new MessageSDao(new DBHelper(app())).getMessageCount() == 0);
        assertFalse(texts(inbox.getWindow().getDecorView()).contains(app().getString(R.string.my_message_no_read)));
    }
}

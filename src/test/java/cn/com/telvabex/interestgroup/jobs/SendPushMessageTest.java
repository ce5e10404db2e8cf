/*
 * Checks that a push sent by 13800000001 to the group-leader audience reaches leaders only. The
 * push screen is filled in, the audience chosen and the send menu item confirmed, and the test
 * then waits until the screen closes. A leader's My Message screen is checked next. Finally the
 * server's push history API is queried directly for two user ids, each with that user's own token.
 */
package cn.com.telvabex.interestgroup.jobs;

import android.app.Activity;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.com.telvabex.interestgroup.R;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A union administrator sends a push to an audience; only that audience's inboxes show it. */
@Config(qualifiers = "w400dp-h2000dp")
public class SendPushMessageTest extends JobTestSupport {

    @Test
    public void aPushToGroupLeadersReachesOnlyTheLeaders() throws Exception {
        Activity main = startAndSignIn("13800000001");
        // The push item is found by its literal label rather than a string resource.
        Activity push = openMineItem(main, "推送");
        ((EditText) push.findViewById(R.id.et_message_content)).setText("周五开会");
        push.findViewById(R.id.rb_labour_group_leader).performClick();
        idleUntil("the leaders list", () -> true);
        shadowOf(push).clickMenuItem(R.id.push_send);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The push screen closing marks the send as done.
        idleUntil("the push sent", push::isFinishing);

        Activity leader = startAndSignIn("13800000002");
        waitForText(openMineItem(leader, app().getString(R.string.mine_my_message)), "周五开会");
        String api = "http://127.0.0.1:" + server.getPort() + "/zgyz/security/resources/api/jpush/history?userId=";
        // u1 is the sender, whose history holds the push; u3 is outside the leader audience and
        // must not have it.
        assertTrue(page(api + "u1&access_token=" + server.tokenFor("13800000001")).contains("周五开会"));
        assertFalse(page(api + "u3&access_token=" + server.tokenFor("13800000003")).contains("周五开会"));
    }
}

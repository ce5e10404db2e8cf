/*
 * Drives the activity-management screens for a signed-in leader across three tests. The first
 * publishes a one-off activity from the manage list's toolbar menu, then finds it both among the
 * server's stored activities and in the list. The second invites a colleague through the user
 * picker and hands its result back to the activity view. The third checks that the picker keeps
 * its item count after the user leaves and comes back. The static menu helper taps toolbar entries
 * by title. inviteToSwimming is the shared path from sign-in to the invite tap used by the last
 * two tests.
 */
package cn.com.telvabex.interestgroup.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.mine.ActivityManageActivity;
import cn.com.telvabex.interestgroup.activity.mine.ActivityPublishActivity;
import cn.com.telvabex.interestgroup.activity.mine.SelectUserActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A group leader manages the interest activities of the groups led. */
public class ManageActivitiesTest extends JobTestSupport {

    /** Taps the toolbar menu entry with this title (also inside the overflow submenu). */
    static void menu(Activity screen, String title) {
        // Top-level items are checked first. A match fires through the toolbar menu itself. A
        // submenu match fires through MenuBuilder.performItemAction on that submenu, so overflow
        // entries also run their handlers.
        Menu m = ((Toolbar) screen.findViewById(R.id.common_toolbar)).getMenu();
        for (int i = 0; i < m.size(); i++) {
            MenuItem item = m.getItem(i);
            if (title.contentEquals(item.getTitle())) {
                m.performIdentifierAction(item.getItemId(), 0);
                return;
            }
            // Only one level of submenu is searched; entries nested deeper are not found.
            if (item.hasSubMenu()) {
                for (int j = 0; j < item.getSubMenu().size(); j++) {
                    MenuItem sub = item.getSubMenu().getItem(j);
                    if (title.contentEquals(sub.getTitle())) {
                        ((MenuBuilder) item.getSubMenu()).performItemAction(sub, 0);
                        return;
                    }
                }
            }
        }
        // Reached only when neither level holds the title, failing the test with the title named.
        throw new AssertionError("no menu entry " + title);
    }

    @Test
    public void aLeaderPublishesAWalkingActivityAndSeesItListed() throws Exception {
        Activity main = launchAndSignIn("13800000001");
        // tab5 leads to the section holding the activity-manage entry clicked next.
        main.findViewById(R.id.tab5).performClick();
        idle();
        clickText(main.getWindow().getDecorView(), main.getString(R.string.mine_activity_manage));
        final Activity manage = open(nextStarted(main));
        assertEquals(ActivityManageActivity.class, manage.getClass());
        final RecyclerView rv = (RecyclerView) manage.findViewById(R.id.rv_activity_manage);
        // Waiting for an existing activity shows the list has loaded before the menu is used.
        idleUntil("my activities", () -> texts(rv).contains("爬楼梯挑战"));

        // Earlier started intents are drained here, so the next one taken belongs to the publish
        // screen.
        drainStarted();
        menu(manage, manage.getString(R.string.publish_activity));
        final Activity publish = open(nextStarted(manage));
        assertEquals(ActivityPublishActivity.class, publish.getClass());
        final Spinner groups = (Spinner) publish.findViewById(R.id.sp_activity_publish_group);
        // The group spinner fills after a load; the fields are only filled once it has entries, so
        // the new activity gets a group.
        idleUntil("my groups", () -> groups.getCount() > 0);
        // The form opens as a one-off activity, so the week-day checkboxes must be hidden.
        assertFalse("a one-off activity shows no week days", publish.findViewById(R.id.cb_week_one).isShown());
        ((TextView) publish.findViewById(R.id.et_activity_name)).setText("周末健步走");
        ((TextView) publish.findViewById(R.id.et_activity_address)).setText("公司南门");
        menu(publish, publish.getString(R.string.publish));
        // Publishing ends by finishing the screen, so isFinishing marks the end of the request.
        idleUntil("the publishing", publish::isFinishing);

        JsonObject saved = null;
        // The id the server gave the new activity is unknown, so ids a1 up to a999 are scanned for
        // the name. If none matches, saved stays null and the next line fails the test.
        for (int n = 1; n < 1000 && saved == null; n++) {
            JsonObject a = server.activity("a" + n);
            if (a != null && "周末健步走".equals(a.get("activityName").getAsString())) saved = a;
        }
        assertEquals("g1", saved.get("groupId").getAsString());
        // After returning to the manage screen, the list must show the new activity without
        // another sign-in.
        WalkingChallengeTest.backTo(manage);
        idleUntil("the new activity listed", () -> texts(rv).contains("周末健步走"));
    }

    @Test
    public void aLeaderInvitesAColleagueByTappingTheirRow() throws Exception {
        Activity view = inviteToSwimming();
        // The started intent is kept because returnResult needs it to route the picker's answer
        // back to the view.
        Intent started = nextStarted(view);
        Activity picker = open(started);
        assertEquals(SelectUserActivity.class, picker.getClass());
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.rv_invite);
        idleUntil("the colleagues", () -> texts(list).contains("陈静"));
        idle();
        tap(list, "陈静");
        // Every visible row holding the tapped name must have its invite checkbox ticked.
        for (int i = 0; i < list.getChildCount(); i++)
            if (texts(list.getChildAt(i)).contains("陈静"))
                assertTrue(((CheckBox) list.getChildAt(i).findViewById(R.id.cb_invite)).isChecked());

        shadowOf(picker).clickMenuItem(R.id.invite);
        // Delivers the picker's result to the activity view for the request that started the
        // picker.
        returnResult(picker, view, started);
        waitForText(view, view.getString(R.string.invite_success));
        // Builds the push-history query for user u5. The next line appends the token of the phone
        // account that should have received the invitation.
        String inbox = "http://127.0.0.1:" + server.getPort() + "/zgyz/security/resources/api/jpush/history?userId=u5&access_token=";
        assertTrue(page(inbox + server.tokenFor("13800000005")).contains("邀请你参加游泳训练"));
    }

    @Test
    public void thePickerListsEachColleagueOnceAfterTheUserComesBack() throws Exception {
        Activity view = inviteToSwimming();
        // Building the picker with an ActivityController, instead of open, lets the test drive its
        // lifecycle step by step.
        ActivityController<SelectUserActivity> picker = Robolectric.buildActivity(SelectUserActivity.class, nextStarted(view)).setup();
        RecyclerView list = (RecyclerView) picker.get().findViewById(R.id.rv_invite);
        idleUntil("the colleagues", () -> texts(list).contains("陈静"));
        idle();
        int listed = list.getAdapter().getItemCount();
        // A full leave-and-return cycle; the count after it must equal the count before, so each
        // colleague is listed once.
        picker.pause().stop().restart().start().resume();
        idle();
        assertEquals(listed, list.getAdapter().getItemCount());
    }

    /** Opens the leader's swimming activity and taps its invite button. */
    private static Activity inviteToSwimming() throws Exception {
        // The second leader account owns the swimming activity used by the invite tests.
        Activity main = launchAndSignIn("13800000002");
        main.findViewById(R.id.tab5).performClick();
        idle();
        clickText(root(main), main.getString(R.string.mine_activity_manage));
        Activity manage = open(nextStarted(main));
        RecyclerView rv = (RecyclerView) manage.findViewById(R.id.rv_activity_manage);
        idleUntil("my activities", () -> texts(rv).contains("游泳训练"));
        clickText(rv, "游泳训练");
        Activity view = open(nextStarted(manage));
        click(view.findViewById(R.id.btn_activity_publish_invite));
        return view;
    }
}

/*
 * Tests a transfer of a member between union groups, over two rounds of apply and decide. One
 * leader picks the member and the target group and submits; submit waits until the server's record
 * of that member changes, then confirms the answer's dialog. The other leader then opens the
 * incoming application and rejects or approves it. record reads the member's record from the
 * server by HTTP, bypassing the app. The tall-screen qualifier gives the lists room to lay out
 * their rows, since the text searches see only laid-out views.
 */
package cn.com.telvabex.interestgroup.jobs;

import android.app.Activity;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.labour.ApplyTransferLabourActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A team leader applies to move a member to another union group; that group's leader decides. */
@Config(qualifiers = "w400dp-h2000dp")
public class GroupTransferTest extends JobTestSupport {

    /**
     * Reads u3's labour group record with the applying leader's token. The tests match
     * memberStatus and originalGroupId in the raw JSON text.
     */
    private static String record() throws Exception {
        return page("http://127.0.0.1:" + server.getPort() + "/zgyz/security/resources/api/labourGroup/getByUserId?userId=u3&access_token="
                + server.tokenFor("13800000001"));
    }

    /**
     * Presses the positive button of the newest dialog, which must be a MaterialDialog.
     */
    private static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
    }

    /**
     * Waits until the list shows the text, then clicks it. clickText drains the started-intent
     * queue first, so nextStarted sees only what this click starts.
     */
    private static void tap(Activity screen, int list, String text) throws Exception {
        idleUntil(text, () -> texts(screen.findViewById(list)).contains(text));
        clickText(screen.findViewById(list), text);
    }

    private static Activity pick(Activity screen, int list, String text) throws Exception {
        tap(screen, list, text);
        return open(nextStarted(screen));
    }

    private static void submit(Activity transfer) throws Exception {
        // The apply menu item raises a confirmation dialog, kept so it is not mistaken for the
        // later one.
        shadowOf(transfer).clickMenuItem(R.id.apply);
        android.app.Dialog asked = ShadowDialog.getLatestDialog();
        confirm();
        // The confirmed application must show up in the server record as memberStatus -3 before
        // going on.
        idleUntil("the application sent", () -> record().contains("\"memberStatus\":-3"));
        // A second MaterialDialog, distinct from the confirmation, carries the answer and is
        // confirmed in turn.
        idleUntil("the answer's dialog", () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog() != asked);
        confirm();
    }

    /**
     * Signs in afresh as the receiving leader, opens the incoming-transfer entry on the
     * applications screen's second tab, and presses the given decision button. The decision counts
     * as done once the check screen finishes.
     */
    private static void decide(int button) throws Exception {
        Activity apply = openMineItem(startAndSignIn("13800000002"), "申请");
        apply.findViewById(R.id.top_tab2).performClick();
        // Waits over a second of real time before tapping the list, as the other list taps in this
        // test do.
        Thread.sleep(1100);
        tap(apply, android.R.id.content, "王芳" + app().getString(R.string.org_transfer_in));
        Activity check = open(nextStarted(apply));
        check.findViewById(button).performClick();
        idleUntil("the decision", check::isFinishing);
    }

    @Test
    public void aRejectedTransferLeavesTheMemberAndAnApprovedOneMovesThem() throws Exception {
        Activity apply = openMineItem(startAndSignIn("13800000001"), "申请");
        waitForText(apply, apply.getString(R.string.join_labour_apply));
        idle(); // both pages' lists have answered
        // Neither page may show the app's error-data text.
        assertFalse(texts(root(apply)).contains(AbAppConfig.ERRORDATA));
        shadowOf(apply).clickMenuItem(R.id.action_publish_application);
        Activity members = open(nextStarted(apply));
        tap(members, R.id.rv_member, "王芳");
        Activity groups = open(nextStarted(members));
        Thread.sleep(1100);
        tap(groups, R.id.rv_labour_group, "机关分工会");
        // The breadcrumb must show the opened parent group before its child group is picked.
        idleUntil("the opened group's crumb", () -> texts(groups.findViewById(R.id.rv_org)).contains("机关分工会 > "));
        Thread.sleep(1100);
        Activity transfer = pick(groups, R.id.rv_labour_group, "财务部工会小组");
        assertEquals(ApplyTransferLabourActivity.class, transfer.getClass());
        submit(transfer);

        // First round: rejected.
        decide(R.id.ll_disagree);
        // After the rejection the record holds memberStatus 4 and originalGroupId lg3.
        assertTrue(record().contains("\"memberStatus\":4") && record().contains("\"originalGroupId\":\"lg3\""));

        // Second round: the same member's transfer entry is picked from the applications screen
        // and submitted again.
        Activity again = openMineItem(startAndSignIn("13800000001"), "申请");
        submit(pick(again, android.R.id.content, "王芳" + app().getString(R.string.s_org_transfer)));
        decide(R.id.ll_agree);
        // After approval the record holds memberStatus 3 and originalGroupId lg4.
        assertTrue(record().contains("\"memberStatus\":3") && record().contains("\"originalGroupId\":\"lg4\""));
    }
}

/*
 * Exercises a union team leader's member-management screen against the test server. The tests add
 * a colleague by phone number and edit a member's job title without changing the stored dates.
 * They also remove a member, whose own sign-in then lands on MyScoreActivity. record reads a
 * member's server record as raw JSON text with the leader's token, and day turns a stored
 * millisecond date into a day. confirm fills and accepts the latest MaterialDialog, and
 * waitForDialog polls until a dialog with a given message is up.
 */
package cn.com.telvabex.interestgroup.jobs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.mine.MyScoreActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A union team leader adds, modifies and removes the members of the own group. */
@Config(qualifiers = "w400dp-h2000dp")
public class ManageUnionMembersTest extends JobTestSupport {

    /**
     * The query is always authorised with the leader account's token, whichever member is read.
     */
    private static String record(String userId) throws Exception {
        return page("http://127.0.0.1:" + server.getPort() + "/zgyz/security/resources/api/labourGroup/getByUserId?userId="
                + userId + "&access_token=" + server.tokenFor("13800000001"));
    }

    /** The day (yyyy-MM-dd) of a date field of a member record. */
    private static String day(String record, String field) {
        // The field holds epoch milliseconds. Comparing formatted days, not raw numbers, lets two
        // values on the same local day count as equal.
        long t = com.google.gson.JsonParser.parseString(record).getAsJsonObject().getAsJsonObject("data").get(field).getAsLong();
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(t));
    }

    private static void confirm(String input) {
        // Acts on whichever dialog showed last. A null input only presses the positive button, for
        // message dialogs with no input field.
        MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
        if (input != null) d.getInputEditText().setText(input);
        d.getActionButton(DialogAction.POSITIVE).performClick();
    }

    private static void waitForDialog(String text) throws Exception {
        // Type and content view are checked before reading the text, since the latest dialog may
        // be another kind or carry no message yet.
        idleUntil(text, () -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView() != null
                && text.equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString()));
    }

    @Test
    public void aLeaderAddsAColleagueFoundByPhone() throws Exception {
        Activity manage = openMineItem(startAndSignIn("13800000001"), "会员管理");
        // The add action asks for a phone number in a dialog; confirming it opens the member form.
        shadowOf(manage).clickMenuItem(R.id.action_add);
        confirm("13800000005");
        Activity form = open(nextStarted(manage));
        waitForText(form, "陈静");
        // A member being added has no delete button; an existing one does (checked in the next
        // test).
        assertFalse(form.findViewById(R.id.btn_delete).isShown());
        form.findViewById(R.id.ll_birthday).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month argument 4 shows as 05 in the birthday
        // field.
        date.updateDate(1991, 4, 6);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForText(form, "1991-05-06");
        shadowOf(form).clickMenuItem(R.id.apply);
        waitForDialog(app().getString(R.string.add_labour_success));
        confirm(null);
        // Accepting the success dialog closes the form.
        assertTrue(form.isFinishing());
        String added = record("u5");
        assertTrue(added, added.contains("\"memberStatus\":-1") && added.contains("\"originalGroupId\":\"lg3\"") && added.contains("\"birthDay\":673"));
    }

    @Test
    public void aModifiedMemberKeepsTheChangeAndARemovedMemberOnlySeesTheScore() throws Exception {
        // Taken before editing, so the dates can be compared after the change.
        String before = record("u3");
        Activity manage = openMineItem(startAndSignIn("13800000001"), "会员管理");
        waitForText(manage, "王芳");
        clickText(manage.findViewById(R.id.rv_manage_labour), "王芳");
        Activity form = open(nextStarted(manage));
        form.findViewById(R.id.ll_job).performClick();
        confirm("高级工程师");
        shadowOf(form).clickMenuItem(R.id.modify);
        waitForDialog(app().getString(R.string.member_info_change_success));
        String after = record("u3");
        assertTrue(after.contains("\"workDuty\":\"高级工程师\""));
        // Changing only the job must leave the birthday and joining dates on the same days.
        assertEquals(day(before, "birthDay"), day(after, "birthDay"));
        assertEquals(day(before, "attendTime"), day(after, "attendTime"));

        confirm(null);
        // Pauses over a second between the two taps on the same row.
        Thread.sleep(1100);
        clickText(manage.findViewById(R.id.rv_manage_labour), "王芳");
        form = open(nextStarted(manage));
        assertTrue(form.findViewById(R.id.btn_delete).isShown());
        form.findViewById(R.id.btn_delete).performClick();
        // Removing asks for a reason in a dialog before the request is sent.
        confirm("调往外地");
        idleUntil("the member removed", form::isFinishing);
        assertTrue(record("u3").contains("\"memberStatus\":6"));
        // The removed member's own sign-in now ends on the score screen.
        assertEquals(MyScoreActivity.class, startAndSignIn("13800000003").getClass());
    }
}

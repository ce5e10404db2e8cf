/*
 * Drives the union-activity manage and publish screens under Robolectric, starting from the Mine
 * item of a signed-in account. One test checks the seeded activities on the manage list. One fills
 * in a new activity, picks a labour group and a device on screens that return results, and
 * publishes it from the menu; it then finds the saved record on the server and sees it on a fresh
 * manage screen. One sets a date and two times through the pickers. openPublish and pickTime are
 * the shared steps behind the last two tests.
 */
package cn.com.telvabex.interestgroup.jobs;

import android.app.Activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.mine.labour.LabourActivityManageActivity;
import cn.com.telvabex.interestgroup.activity.mine.labour.LabourActivityPublishActivity;

import static org.junit.Assert.assertEquals;

/** A union administrator sees the union activities published. */
@Config(qualifiers = "w400dp-h2000dp")
public class UnionActivitiesTest extends JobTestSupport {

    @Test
    public void theManageScreenListsMyUnionActivities() throws Exception {
        Activity manage = openMineItem(startAndSignIn("13800000001"), "工会活动管理");
        assertEquals(LabourActivityManageActivity.class, manage.getClass());
        waitForText(manage, "工会读书会");
        waitForText(manage, "工会活动室");
    }

    @Test
    public void aChairmanPublishesAUnionActivity() throws Exception {
        LabourActivityPublishActivity publish = openPublish();
        ((TextView) publish.findViewById(R.id.et_activity_name)).setText("工会羽毛球赛");
        ((TextView) publish.findViewById(R.id.et_activity_address)).setText("羽毛球馆");
        // The group picker is started for a result, and returnResult hands its result intent back
        // to the publish screen; the label check below shows the pick arrived.
        click(publish.findViewById(R.id.tv_activity_publish_labour_group));
        Intent pick = nextStarted(publish);
        Activity groups = open(pick);
        tap(root(groups), "机关分工会");
        returnResult(groups, publish, pick);
        assertEquals("机关分工会", ((TextView) publish.findViewById(R.id.tv_activity_publish_labour_group)).getText().toString());
        // The device dialog follows the same pattern: confirm it with its yes button, then pass
        // its result back before publishing.
        click(publish.findViewById(R.id.btn_activity_device_add));
        Intent dev = nextStarted(publish);
        Activity dialog = open(dev);
        click(dialog.findViewById(R.id.btn_device_dialog_yes));
        returnResult(dialog, publish, dev);
        // Publishing is a menu action, fired here with a fake menu item; the screen finishing is
        // the test's sign that the publish step is done.
        publish.onOptionsItemSelected(new RoboMenuItem(R.id.publish));
        idleUntil("the publish screen to close", publish::isFinishing);
        JsonObject saved = null;
        // The new record's id is not known, so ids a100 to a199 are probed and the first whose
        // activityName matches is taken. If none matches, saved stays null and the checks below
        // throw.
        for (int n = 100; n < 200 && saved == null; n++) {
            JsonObject a = server.activity("a" + n);
            if (a != null && "工会羽毛球赛".equals(a.get("activityName").getAsString())) saved = a;
        }
        assertEquals("lg2", saved.get("labourGroupId").getAsString());
        // The stored device list is the picked device's address, then ';', then the first entry of
        // the function string array, all lower-cased.
        assertEquals(("aa:bb:cc:dd:ee:06;" + app().getResources().getStringArray(R.array.function)[0]).toLowerCase(), saved.get("deviceList").getAsString());
        // A newly built manage screen loads its list again, so finding the new name there shows it
        // came back from the server and not from the finished publish screen.
        Activity again = Robolectric.buildActivity(LabourActivityManageActivity.class).setup().get();
        waitForText(again, "工会羽毛球赛");
    }

    @Test
    public void anEndTimeLaterInTheStartsLastHourIsKept() throws Exception {
        LabourActivityPublishActivity publish = openPublish();
        Calendar tomorrow = Calendar.getInstance();
        // Calendar.add rolls the month and year over, so a run on the last day of a month still
        // gives a valid date for the dialog.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        click(publish.findViewById(R.id.tv_activity_publish_date));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        date.onClick(date, DialogInterface.BUTTON_POSITIVE);
        // Start 23:00 and end 23:30 fall in the same last hour of the day; the end field must
        // still read 23:30 afterwards.
        pickTime(publish, R.id.tv_activity_publish_time_start, 23, 0);
        pickTime(publish, R.id.tv_activity_publish_time_end, 23, 30);
        assertEquals("23:30", ((TextView) publish.findViewById(R.id.tv_activity_publish_time_end)).getText().toString());
    }

    private static LabourActivityPublishActivity openPublish() throws Exception {
        Activity manage = openMineItem(launchAndSignIn("13800000001"), "工会活动管理");
        waitForText(manage, "工会读书会");
        // The publish entry is the first item of the submenu under the toolbar's first item;
        // invoke runs its click handling as a tap would.
        Menu menu = ((Toolbar) manage.findViewById(R.id.common_toolbar)).getMenu();
        ((MenuItemImpl) menu.getItem(0).getSubMenu().getItem(0)).invoke();
        LabourActivityPublishActivity publish = open(nextStarted(manage));
        // Idling lets the publish screen finish its start-up work before the caller writes into
        // its fields.
        idle();
        return publish;
    }

    /**
     * Opens the time dialog behind a field, sets hour and minute, confirms with the positive
     * button, and idles so the field shows the new time before the caller reads it.
     */
    private static void pickTime(Activity screen, int field, int hour, int minute) throws Exception {
        click(screen.findViewById(field));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.onClick(time, DialogInterface.BUTTON_POSITIVE);
        idle();
    }
}

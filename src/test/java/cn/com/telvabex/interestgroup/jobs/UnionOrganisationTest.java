/*
 * Exercises the union side of the Organization tab (tab1). A member opens their own group and sees
 * its activity and post. A user without a union record gets NoLabourMemberDialog started. The
 * chairman account reaches the member list, a member's detail, the group chat with its @-mention
 * picker, and the post feed. openUnionGroup is the shared entry: it waits for both union-group
 * rows and taps the group by its full row text. It then waits for the group's post so later steps
 * start on a loaded home.
 */
package cn.com.telvabex.interestgroup.jobs;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.labour.LabourDiscussPublishActivity;
import cn.com.telvabex.interestgroup.activity.labour.LabourGroupActivityActivity;
import cn.com.telvabex.interestgroup.activity.labour.LabourGroupChatActivity;
import cn.com.telvabex.interestgroup.activity.labour.LabourMemberActivity;
import cn.com.telvabex.interestgroup.activity.labour.LabourMemberDetailActivity;
import cn.com.telvabex.interestgroup.activity.labour.SelectLabourMemberActivity;
import cn.com.telvabex.interestgroup.dialog.NoLabourMemberDialog;
import cn.jpush.im.android.api.JMessageClient;

import static org.junit.Assert.assertEquals;

/** The Organization tab opens a union group's home; a user without a union record is told so. */
@Config(qualifiers = "w400dp-h2000dp")
public class UnionOrganisationTest extends JobTestSupport {

    @Test
    public void aMemberOpensTheOwnUnionGroup() throws Exception {
        final Activity main = startAndSignIn("13800000001");
        main.findViewById(R.id.tab1).performClick();
        // The list fills after the tab opens; waiting for exactly two children keeps the tap below
        // from landing on an empty RecyclerView.
        idleUntil("the union groups", () -> ((ViewGroup) main.findViewById(R.id.rv_labour_group)).getChildCount() == 2);
        // The row text joins the group name with the member count and the localized people string,
        // so this label changes if either the count or that string resource changes.
        clickText(main.findViewById(R.id.rv_labour_group), "信息部工会小组 (2" + app().getString(R.string.people) + ")");
        Activity group = open(nextStarted(main));
        assertEquals(LabourGroupActivityActivity.class, group.getClass());
        waitForText(group, "工会读书会");
        waitForText(group, "读书会推荐书目");
    }

    @Test
    public void aUserWithoutAUnionRecordIsToldSo() throws Exception {
        Activity main = startAndSignIn("13800000007");
        main.findViewById(R.id.tab1).performClick();
        // The dialog is launched as its own activity; the check reads the class name from the next
        // started intent without opening it.
        assertEquals(NoLabourMemberDialog.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    /** Opens the signed-in member's union group from the Organization tab. */
    private static Activity openUnionGroup(String phone) throws Exception {
        final Activity main = launchAndSignIn(phone);
        main.findViewById(R.id.tab1).performClick();
        idleUntil("the union groups", () -> ((ViewGroup) main.findViewById(R.id.rv_labour_group)).getChildCount() == 2);
        clickText(main.findViewById(R.id.rv_labour_group), "信息部工会小组 (2" + app().getString(R.string.people) + ")");
        Activity group = open(nextStarted(main));
        waitForText(group, "读书会推荐书目");
        return group;
    }

    @Test
    public void theChairmanSeesTheMembersAndOneMembersDetail() throws Exception {
        Activity group = openUnionGroup("13800000001"); // its activity needs no booking: no participants row
        tap(root(group), group.getString(R.string.group_member));
        Activity members = open(nextStarted(group));
        assertEquals(LabourMemberActivity.class, members.getClass());
        waitForText(members, "张伟");
        tap(root(members), "王芳");
        Activity detail = open(nextStarted(members));
        assertEquals(LabourMemberDetailActivity.class, detail.getClass());
        waitForText(detail, "工程师");
    }

    @Test
    public void theGroupChatReceivesSendsAndMentions() throws Exception {
        PhoneMedia.install();
        Activity group = openUnionGroup("13800000001");
        // A text message is delivered to the group through JMessageClient before the chat screen
        // exists, so the chat must show a message received earlier when it opens.
        JMessageClient.receiveGroupTextMessage(20001L, "u3", "王芳", "读书会几点开始");
        click(group.findViewById(R.id.ll_group_chat));
        Activity chat = open(nextStarted(group));
        assertEquals(LabourGroupChatActivity.class, chat.getClass());
        shows(chat, "读书会几点开始");
        TextView input = (TextView) chat.findViewById(R.id.et_message);
        input.setText("下午三点");
        click(chat.findViewById(R.id.tv_send));
        shows(chat, "下午三点");
        // Typing '@' alone starts the member picker. Its pick comes back through returnResult, and
        // the input must then read '@' followed by the chosen name.
        input.setText("@");
        Intent asked = nextStarted(chat);
        Activity people = open(asked);
        assertEquals(SelectLabourMemberActivity.class, people.getClass());
        tap(root(people), "王芳");
        returnResult(people, chat, asked);
        assertEquals("@王芳", input.getText().toString());
    }

    @Test
    public void theMemberPickerTakesALetterTouchedBeforeItsListArrives() throws Exception {
        PhoneMedia.install();
        Activity group = openUnionGroup("13800000001");
        click(group.findViewById(R.id.ll_group_chat));
        Activity chat = open(nextStarted(group));
        ((TextView) chat.findViewById(R.id.et_message)).setText("@");
        Intent asked = nextStarted(chat);
        Activity people;
        synchronized (server) { // the server answers nothing meanwhile
            people = open(asked);
            // A down event near the side bar's top-left corner is sent while the picker has no
            // rows yet; after the block ends, the list must still load and show the member.
            people.findViewById(R.id.sidrbar).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        }
        waitForText(people, "王芳");
    }

    @Test
    public void aPostPublishedShowsInTheGroupFeed() throws Exception {
        Activity group = openUnionGroup("13800000003");
        click(group.findViewById(R.id.iv_add_discuss));
        Activity publish = open(nextStarted(group));
        assertEquals(LabourDiscussPublishActivity.class, publish.getClass());
        ((TextView) publish.findViewById(R.id.et_publish)).setText("本周读完第三章");
        // The menu id is written as the resource defines it; the fake menu item only needs the id
        // the screen's handler checks.
        publish.onOptionsItemSelected(new RoboMenuItem(R.id.publich_discuss));
        idleUntil("the publish screen to close", publish::isFinishing);
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(group, "onResume"); // the user is back on the group's home
        // The post typed above must appear in the group's feed once the home has run its resume
        // work.
        waitForText(group, "本周读完第三章");
    }
}

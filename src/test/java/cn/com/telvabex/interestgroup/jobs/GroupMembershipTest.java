/*
 * Tests joining and leaving groups from the group detail screen, reached by openGroup through the
 * Mine tab's groups item. Each test signs in as the same user, reads the member count label, taps
 * join or quit, and waits for the label and the member names to change. One group asks for a
 * member type first through a screen started for a result, and the result is routed back with
 * returnResult.
 */
package cn.com.telvabex.interestgroup.jobs;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;

import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.group.GroupActivity;
import cn.com.telvabex.interestgroup.dialog.SelectMemberTypeDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Join or leave interest groups. */
public class GroupMembershipTest extends JobTestSupport {

    /**
     * Opens the groups item of the Mine grid, checks it is GroupActivity, then taps the named
     * group and opens the screen it starts.
     */
    private static Activity openGroup(Activity main, String group) throws Exception {
        Activity groups = openMineItem(main, app().getString(R.string.mine_group));
        assertEquals(GroupActivity.class, groups.getClass());
        tap(root(groups), group);
        return open(nextStarted(groups));
    }

    @Test
    public void joinFromTheGroupsGridShowsInTheMembersAndInMyGroups() throws Exception {
        Activity main = signIn("13800000005", "123456");
        Activity detail = openGroup(main, "健步走小组");
        // The member label is the all-members text with the count in parentheses appended, here 3
        // before joining.
        shows(detail, app().getString(R.string.all_members) + "(3)");
        tap(root(detail), app().getString(R.string.join));
        shows(detail, app().getString(R.string.quit));
        // After joining, the count grows by one, from 3 to 4, and the new member's name is listed.
        assertTrue(texts(root(detail)).contains(app().getString(R.string.all_members) + "(4)"));
        assertTrue(texts(root(detail)).contains("陈静"));
        // The joined group must now also appear on the main screen's activity tab.
        tap(root(main), app().getString(R.string.tab_activity));
        shows(main, "健步走小组");
    }

    @Test
    public void aGroupAskingTheMemberTypeJoinsWithItAndQuitRemovesTheMember() throws Exception {
        Activity main = signIn("13800000005", "123456");
        Activity detail = openGroup(main, "游泳队");
        shows(detail, app().getString(R.string.all_members) + "(2)");
        tap(root(detail), app().getString(R.string.join));
        // Joining this group first starts a member-type screen, and the intent is kept to route
        // the choice back.
        Intent asked = nextStarted(detail);
        Activity type = open(asked);
        assertEquals(SelectMemberTypeDialog.class, type.getClass());
        type.findViewById(R.id.btn_professional).performClick();
        // The type chosen on the finished screen goes back to the detail screen's result handler,
        // which completes the join.
        returnResult(type, detail, asked);
        shows(detail, app().getString(R.string.all_members) + "(3)");
        shows(detail, app().getString(R.string.quit));
        tap(root(detail), app().getString(R.string.quit));
        // Quitting undoes the join: the count returns from 3 to 2, join shows again and the name
        // is gone.
        shows(detail, app().getString(R.string.all_members) + "(2)");
        assertTrue(texts(root(detail)).contains(app().getString(R.string.join)));
        assertFalse(texts(root(detail)).contains("陈静"));
    }
}

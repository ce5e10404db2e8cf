/*
 * A member goes from a group's home to its detail page and then to a colleague's card. The card
 * must be PeopleDetailActivity, showing the colleague's post, name and the posts and groups tabs.
 */
package cn.com.telvabex.interestgroup.jobs;

import android.app.Activity;

import org.junit.Test;

import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.group.PeopleDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** See a colleague's card. */
public class PeopleCardTest extends JobTestSupport {

    @Test
    public void aMembersCardShowsTheirPostsAndGroups() throws Exception {
        Activity main = signIn("13800000002", "123456");
        Activity home = GroupHomeTest.openHome(main, "健步走小组");
        tap(root(home), app().getString(R.string.group_detail));
        Activity detail = open(nextStarted(home));
        // The group detail lists members by name; tapping one opens that member's card.
        tap(root(detail), "张伟");
        Activity card = open(nextStarted(detail));
        assertEquals(PeopleDetailActivity.class, card.getClass());
        shows(card, "天气很好，大家一起走吧");
        assertTrue(texts(root(card)).contains("张伟"));
        assertTrue(texts(root(card)).containsAll(java.util.Arrays.asList("帖子", "小组"))); // the tabs say what they hold
    }
}

/*
 * Checks four entries of the Mine grid for the user 13800000001. For each entry it asserts the
 * class of the opened screen and, once loaded, a value or text the test server supplies. The score
 * screen shows 50, the activity records show the empty-list message, and the posts screen shows a
 * known post. The exchange log screen is given a URL whose page is fetched directly. Runs under a
 * 400dp by 2000dp screen configuration.
 */
package cn.com.telvabex.interestgroup.jobs;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.mine.MyActivityRecord;
import cn.com.telvabex.interestgroup.activity.mine.MyDiscussActivity;
import cn.com.telvabex.interestgroup.activity.mine.MyScoreActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My score, my activity records, my posts and the exchange log from the Mine grid. */
@Config(qualifiers = "w400dp-h2000dp")
public class ScoreRecordsAndPostsTest extends JobTestSupport {

    @Test
    public void theMineGridShowsScoreRecordsPostsAndExchangeLog() throws Exception {
        Activity main = startAndSignIn("13800000001");
        // The item labelled mine_my_ticket is the one that opens MyScoreActivity.
        Activity score = openMineItem(main, app().getString(R.string.mine_my_ticket));
        assertEquals(MyScoreActivity.class, score.getClass());
        waitForText(score, "50");

        Activity records = openMineItem(main, app().getString(R.string.mine_my_activity_record));
        assertEquals(MyActivityRecord.class, records.getClass());
        waitForText(records, app().getString(R.string.el_refresh_empty));

        Activity posts = openMineItem(main, app().getString(R.string.my_post));
        assertEquals(MyDiscussActivity.class, posts.getClass());
        waitForText(posts, "天气很好，大家一起走吧");

        Activity log = openMineItem(main, app().getString(R.string.shoping_log));
        String url = log.getIntent().getStringExtra("BUNDLE_KEY_URL");
        // The fetched page text is the assertion's message, so a miss shows what was served.
        assertTrue(page(url), page(url).contains("兑换记录"));
    }
}

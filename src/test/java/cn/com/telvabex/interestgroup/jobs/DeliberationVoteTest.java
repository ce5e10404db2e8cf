/*
 * A vote moves across three screens. The first is the Bridge tab's vote list, split into pending
 * and handled. The second is the screen where a member answers. The third is the publisher's 审议表决
 * list on Mine, whose rows show counts and expand into options for the result page or for
 * forwarding. resultPage signs in again as the publisher, checks a row's count text and fetches
 * the result page as the web view would. option expands a row and taps one of its options, and
 * handled switches the Bridge list to the handled votes.
 */
package cn.com.telvabex.interestgroup.jobs;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.labour.VotedVoteActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Deliberate and vote on the Bridge tab; the publisher reads the counts on the Mine tab. */
public class DeliberationVoteTest extends BridgeJobs {

    /** The vote's result page as its publisher opens it from Mine, 审议表决, whose row shows these counts. */
    private static String resultPage(String title, String counts) throws Exception {
        Activity voting = openMine(signIn("13800000001", "123456"), "审议表决");
        // Waits for two rows in the publisher's list before row searches it for the title.
        RecyclerView mine = rows(voting, R.id.rv, 2);
        // The count text is compared whole: 1/3 after the single answer in the first test, and 2/2
        // in the second.
        assertEquals(counts, ((TextView) row(mine, title).findViewById(R.id.tv_voting_count)).getText().toString());
        option(mine, title, R.id.ll_voting_result);
        return fetch(nextStarted(voting).getStringExtra("BUNDLE_KEY_URL"));
    }

    /** Taps the vote's row on Mine, 审议表决, which opens its options, then taps the option. */
    private static void option(RecyclerView list, String title, int option) throws Exception {
        View row = row(list, title);
        row.performClick();
        // The option is shown only once the row's click has expanded it.
        assertTrue(row.findViewById(option).isShown());
        row.findViewById(option).performClick();
    }

    /** Switches the vote list to the handled votes and waits for them (rows with the time voted). */
    private static void handled(final Activity main) throws Exception {
        main.findViewById(R.id.btn_deal).performClick();
        final String voted = main.getString(R.string.voted_time);
        // Handled rows carry a text that starts with the voted_time label, and pending rows lack
        // it, so the wait ends only after the list has switched.
        idleUntil("the handled votes", () -> texts(main.findViewById(R.id.rv_vote)).stream().anyMatch(t -> t.startsWith(voted)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // labels measured as drawn
    public void memberAgreesWithAPendingVoteAndItMovesToHandled() throws Exception {
        Activity main = openBridge("13800000003", R.id.style_top_tab4);
        // Line counts and label bounds are real only in native graphics mode, hence the annotation
        // on this test.
        labelsShowWhole(main, R.id.style_top_text1, R.id.style_top_text2, R.id.style_top_text3, R.id.style_top_text4);
        row(rows(main, R.id.rv_vote, 1), "关于修订工会章程的表决").performClick();
        Activity deal = open(nextStarted(main));
        shows(deal, "请对章程修订草案表决");
        shows(deal, "章程草案.pdf");
        deal.findViewById(R.id.ll_vote_agree).performClick();
        dialog(true);
        // The deal screen finishes once the confirmed vote has been sent.
        idleUntil("the vote to be sent", deal::isFinishing);

        handled(main);
        row(rows(main, R.id.rv_vote, 1), "关于修订工会章程的表决").performClick();
        Activity voted = open(nextStarted(main));
        assertEquals(VotedVoteActivity.class, voted.getClass());
        shows(voted, deal.getString(R.string.agree));
        EditText opinion = voted.findViewById(R.id.et_vote_suggestion);
        assertTrue(opinion.isShown());
        opinion.setText("建议增加附则说明");
        click(voted.findViewById(R.id.btn_commit_suggestion));
        dialog(true);
        idleUntil("the opinion listed", () -> texts(voted.findViewById(R.id.ll_vote_suggestion)).contains("建议增加附则说明"));
        // The opinion field stays shown after an opinion is submitted.
        assertTrue(opinion.isShown());

        String page = resultPage("关于修订工会章程的表决", "1/3");
        // The result page carries the same count as the row, and one agree answer in its table.
        assertTrue(page, page.contains("<p>1/3</p>") && page.contains("<td>" + deal.getString(R.string.agree) + "</td><td>1</td>"));
    }

    @Test
    public void aMemberVotesOnceAndEveryVoteIsCounted() throws Exception {
        Activity main = openBridge("13800000002", R.id.style_top_tab4);
        RecyclerView pending = rows(main, R.id.rv_vote, 1);
        // This member has already answered. The vote is missing from pending, and from handled it
        // opens VotedVoteActivity rather than a screen for answering.
        assertFalse(texts(pending).contains("年度经费预算表决"));
        handled(main);
        row(rows(main, R.id.rv_vote, 1), "年度经费预算表决").performClick();
        assertEquals(VotedVoteActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // A second member, who has not answered yet, still finds the vote on the pending list and
        // answers it.
        main = openBridge("13800000003", R.id.style_top_tab4);
        row(rows(main, R.id.rv_vote, 1), "年度经费预算表决").performClick();
        Activity deal = open(nextStarted(main));
        shows(deal, "请对年度经费预算表决");
        deal.findViewById(R.id.ll_vote_agree).performClick();
        dialog(true);
        idleUntil("the vote to be sent", deal::isFinishing);

        // the app's answer and the seed's 同意 are counted as one answer
        String page = resultPage("年度经费预算表决", "2/2");
        assertTrue(page, page.contains("<p>2/2</p>") && page.contains("<td>同意</td><td>2</td>"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // labels measured as drawn
    public void thePublisherForwardsAVoteToAMemberWhoFindsItSentToHim() throws Exception {
        Activity voting = openMine(signIn("13800000001", "123456"), "审议表决");
        labelsShowWhole(voting, R.id.top_text1, R.id.top_text2);
        assertTrue("only the first tab underlined", voting.findViewById(R.id.top_line1).isShown() && !voting.findViewById(R.id.top_line2).isShown());
        option(rows(voting, R.id.rv, 2), "年度经费预算表决", R.id.ll_voting_share);
        android.content.Intent started = nextStarted(voting);
        Activity picker = open(started);
        // The picker is a tree: a unit, then a group inside it, then the group's members, which
        // must load before one can be tapped.
        tap(root(picker), "机关分工会");
        tap(root(picker), "信息部工会小组");
        waitForText(picker, "王芳");
        idle();
        tap(root(picker), "王芳");
        idle();
        org.robolectric.Shadows.shadowOf(picker).clickMenuItem(R.id.action_confirm);
        // The picker's result goes back to the voting screen, which asks for confirmation and then
        // reports one recipient.
        returnResult(picker, voting, started);
        dialog(true);
        waitForText(voting, "已发送给1人");

        Activity received = openMine(signIn("13800000003", "123456"), "审议表决");
        received.findViewById(R.id.top_tab2).performClick();
        // The recipient finds the vote on the second tab. The wait counts texts that equal the
        // title exactly.
        idleUntil("the forwarded vote", () -> texts(received.findViewById(R.id.xvp)).stream().filter("年度经费预算表决"::equals).count() > 0);
    }
}

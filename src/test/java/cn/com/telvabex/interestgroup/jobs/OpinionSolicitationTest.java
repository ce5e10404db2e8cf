/*
 * Member accounts answer a canteen opinion request opened from the Bridge tab's third top tab. A
 * leader account then reads the results from the mine section. An agree vote with a comment must
 * appear in the results, with an agree count and a voter page. A disagree vote must block a later
 * agree and be counted in its own field. solicitation and results are the two entry paths, each
 * waiting for the request's text before returning the screen.
 */
package cn.com.telvabex.interestgroup.jobs;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import cn.com.telvabex.interestgroup.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Answer an opinion solicitation on the Bridge tab (agree or disagree, comment) and read the results. */
public class OpinionSolicitationTest extends BridgeJobs {

    private static Activity solicitation(String phone) throws Exception {
        Activity main = openBridge(phone, R.id.style_top_tab3);
        row(rows(main, R.id.rv_suggest, 2), "征求意见：食堂改进").performClick();
        Activity detail = open(nextStarted(main));
        shows(detail, "请对食堂改进方案提出意见");
        return detail;
    }

    private static Activity results(String phone) throws Exception {
        // Results are reached from the mine section, not from the Bridge tab used for answering.
        Activity all = openMine(signIn(phone, "123456"), "意见征求");
        row(rows(all, R.id.rv, 2), "征求意见：食堂改进").performClick();
        Activity results = open(nextStarted(all));
        shows(results, "请对食堂改进方案提出意见");
        return results;
    }

    @Test
    public void memberAgreesAndCommentsAndTheResultsShowIt() throws Exception {
        Activity detail = solicitation("13800000003");
        shows(detail, "食堂方案.pdf");
        detail.findViewById(R.id.ll_is_zancheng).performClick();
        final View agreed = detail.findViewById(R.id.iv_suggestion_zan);
        // Voting hides the agree mark, so its disappearance shows the vote was taken before
        // commenting.
        idleUntil("the agree mark", () -> agreed.getVisibility() == View.GONE);
        ((TextView) detail.findViewById(R.id.et_suggestion_reply)).setText("希望增加清真窗口");
        detail.findViewById(R.id.btn_send).performClick();
        shows(detail, "希望增加清真窗口");

        Activity results = results("13800000001");
        shows(results, "希望增加清真窗口");
        assertEquals("1", ((TextView) results.findViewById(R.id.tv_agreeCount)).getText().toString());
        results.findViewById(R.id.ll_is_zancheng).performClick();
        // The agree row on the results screen starts a page whose address lists the voters; the
        // commenting member's name must appear in it.
        String url = nextStarted(results).getStringExtra("BUNDLE_KEY_URL");
        assertTrue(fetch(url).contains("王芳"));
    }

    @Test
    public void eachMemberDecidesOnceAndDisagreeIsCountedApart() throws Exception {
        Activity detail = solicitation("13800000002");
        detail.findViewById(R.id.ll_no_zancheng).performClick();
        final View disagreed = detail.findViewById(R.id.iv_suggestion_nozan);
        idleUntil("the disagree mark", () -> disagreed.getVisibility() == View.GONE);
        // A second vote after disagreeing is refused with the already-voted message.
        detail.findViewById(R.id.ll_is_zancheng).performClick();
        shows(detail, detail.getString(R.string.have_voted));

        Activity results = results("13800000001");
        // Polled because the results screen fills its counts after loading.
        idleUntil("the counts", () -> "1".equals(((TextView) results.findViewById(R.id.tv_disagreeCount)).getText().toString()));
    }
}

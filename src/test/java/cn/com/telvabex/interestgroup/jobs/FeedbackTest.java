/*
 * Tests the feedback flow from the user's side. A user opens the Bridge screen on its second tab
 * and adds a suggestion through the add button and the dialog it raises. The tests then look for
 * that suggestion in the same list, and in the Mine tab's screen that lists everyone's feedback.
 * write acts on the newest dialog, so it has to follow straight after the click that opens it.
 */
package cn.com.telvabex.interestgroup.jobs;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.mine.labour.FeedbackActivity;

import static org.junit.Assert.assertFalse;

/** Give feedback (reasonable suggestions) on the Bridge tab and read everyone's on the Mine tab. */
public class FeedbackTest extends BridgeJobs {

    /**
     * Takes the most recently shown dialog, so a dialog opened after the add button would be the
     * one filled instead. The first EditText in the dialog's view tree gets the text, and pressing
     * the positive button submits it.
     */
    private static void write(String text) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        find(d.getWindow().getDecorView(), EditText.class).setText(text);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void submittedFeedbackIsListedAsMineAndAmongAll() throws Exception {
        Activity main = openBridge("13800000002", R.id.style_top_tab2);
        // Before anything is posted, the screen waits until it shows the app's empty-list text.
        shows(main, main.getString(R.string.el_refresh_empty));
        main.findViewById(R.id.iv_add_suggest).performClick();
        write("建议增加停车位");
        // The list is expected to hold exactly the one suggestion this user just sent.
        rows(main, R.id.rv, 1);
        shows(main, "建议增加停车位");

        FeedbackActivity all = openMine(main, "合理化建议");
        // The all-feedback screen holds two rows: the suggestion just posted and one more that
        // this user did not write.
        rows(all, R.id.rv, 2);
        shows(all, "建议增加停车位");
        shows(all, "建议食堂增加夜宵");
    }

    /**
     * Lets the looper run until the like counter in the given row reads exactly n. The match is on
     * text, so n must be written as the counter shows it, e.g. "1".
     */
    private static void count(final android.view.View row, final String n) throws Exception {
        idleUntil("the like count " + n, () -> n.equals(((android.widget.TextView) row.findViewById(R.id.tv_discuss_zan_count)).getText().toString()));
    }

    @Test
    public void aLikeIsCountedOnMyFeedbackAndAmongAll() throws Exception {
        Activity main = openBridge("13800000003", R.id.style_top_tab2);
        // Gives the screen's first load time to answer before the add button is tapped.
        idle();
        main.findViewById(R.id.iv_add_suggest).performClick();
        write("建议开放健身房");
        shows(main, "建议开放健身房");
        android.view.View mine = row(rows(main, R.id.rv, 1), "建议开放健身房");
        // click rather than performClick, so the main looper idles and the next tap in this test
        // is not swallowed.
        click(mine.findViewById(R.id.ll_discuss_zan));
        count(mine, "1");

        FeedbackActivity all = openMine(main, "合理化建议");
        android.view.View other = row(rows(all, R.id.rv, 2), "建议食堂增加夜宵");
        // The expected count is derived from what the row shows before the tap: a shown "3" makes
        // the test wait for "4".
        String before = ((android.widget.TextView) other.findViewById(R.id.tv_discuss_zan_count)).getText().toString();
        click(other.findViewById(R.id.ll_discuss_zan));
        count(other, String.valueOf(Integer.parseInt(before) + 1));
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        Activity main = openBridge("13800000001", R.id.style_top_tab2);
        main.findViewById(R.id.iv_add_suggest).performClick();
        // An empty text is submitted through the same dialog.
        write("");
        shows(main, main.getString(R.string.please_full));
        // texts gathers only visible views, so a row hidden or never added both count as absent.
        assertFalse(texts(main.getWindow().getDecorView()).contains("建议增加停车位"));
    }
}

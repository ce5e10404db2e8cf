package cn.com.telvabex.interestgroup.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import cn.com.telvabex.interestgroup.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What the jobs of the Bridge tab and the union screens have in common: lists, rows, dialogs, pages. */
abstract class BridgeJobs extends JobTestSupport {

    /** ButterKnife's click debouncing is re-armed by a posted task: let it run before the next test. */
    @After
    public void settle() {
        ShadowLooper.idleMainLooper();
    }

    /** Signs in and opens the Bridge tab (and one of its sub-tabs, 0 for the first), as a user does. */
    static Activity openBridge(String phone, int subTab) throws Exception {
        Activity main = signIn(phone, "123456");
        main.findViewById(R.id.tab3).performClick();
        if (subTab != 0) main.findViewById(subTab).performClick();
        return main;
    }

    /** Opens a function of the Mine tab's grid by its name, as a user taps it, and returns the screen it starts. */
    static <T extends Activity> T openMine(Activity main, String function) throws Exception {
        main.findViewById(R.id.tab5).performClick();
        row(rows(main, R.id.rv_mine, 1), function).findViewById(R.id.ll_mine_function).performClick();
        return open(nextStarted(main));
    }

    /** Waits for the list to show at least n rows and returns it. */
    static RecyclerView rows(Activity a, int listId, final int n) throws Exception {
        final RecyclerView rv = a.findViewById(listId);
        idleUntil(n + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.getChildCount() >= n;
            }
        });
        return rv;
    }

    private static long lastRow;

    /**
     * The row of the list that shows the text, scrolled into view. The list adapter ignores a tap
     * within a second of the one before (a double tap), so a row is handed out a second after the last.
     */
    static View row(RecyclerView rv, String text) throws InterruptedException {
        Thread.sleep(Math.max(0, lastRow + 1100 - System.currentTimeMillis()));
        lastRow = System.currentTimeMillis();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            View v = rv.findViewHolderForAdapterPosition(i).itemView;
            if (texts(v).contains(text)) return v;
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Each tab label shows whole: on one line, inside its tab's padding (measured in native graphics mode). */
    static void labelsShowWhole(Activity a, int... labels) {
        for (int id : labels) {
            TextView label = a.findViewById(id);
            View tab = (View) label.getParent();
            assertEquals(label.getText() + " on one line", 1, label.getLayout().getLineCount());
            assertTrue(label.getText() + " inside its tab",
                    label.getTop() >= tab.getPaddingTop() && label.getBottom() <= tab.getHeight() - tab.getPaddingBottom());
        }
    }

    /** The material dialog showing now; its positive button is pressed when confirm is true. */
    static MaterialDialog dialog(boolean confirm) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (confirm) ((MaterialDialog) d).getActionButton(DialogAction.POSITIVE).performClick();
        return (MaterialDialog) d;
    }

    /** The page as the web view would get it (which sends the address's Chinese characters percent-encoded). */
    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(new java.net.URI(url).toASCIIString()).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}

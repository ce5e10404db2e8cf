/*
 * Opens EBookActivity directly with a groupId extra after sign-in. A PDF left on a later page must
 * resume there when reopened. A document whose file the server lacks must show the
 * download-failure message. tap waits for the document rows and taps one by title; when the
 * no-Wi-Fi dialog shows, it checks its text and accepts it. read adds opening the started reader
 * screen.
 */
package cn.com.telvabex.interestgroup.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.joanzapata.pdfview.PDFView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.group.EBookActivity;
import cn.com.telvabex.interestgroup.activity.group.EBookReadActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Read a group's PDF documents. Nothing in the code starts EBookActivity: the host opens
 * it with the extra groupId, as the manifest allows.
 */
public class ReadPdfDocumentsTest extends JobTestSupport {

    /** Taps the document in the list (accepting the download off Wi-Fi) and returns the reader. */
    static Activity read(final Activity list, String title) throws Exception {
        tap(list, title);
        Activity reader = open(nextStarted(list));
        assertEquals(EBookReadActivity.class, reader.getClass());
        return reader;
    }

    static void tap(final Activity list, String title) throws Exception {
        final RecyclerView rv = (RecyclerView) list.findViewById(R.id.rv_ebook);
        // Rows arrive after a load, so tapping before any child exists would find no title.
        idleUntil("the documents", () -> rv.getChildCount() > 0);
        clickText(rv, title);
        // The dialog only appears off Wi-Fi, so it is handled only when present; isShowing skips a
        // dialog left over from earlier.
        if (ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()) {
            assertEquals(list.getString(R.string.no_wifi_alert), ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
            ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        }
    }

    @Test
    public void aDocumentOpensAgainAtThePageLeft() throws Exception {
        launchAndSignIn("13800000001");
        Activity list = open(new Intent(app(), EBookActivity.class).putExtra("groupId", "g1"));
        Activity reader = read(list, "健步走指南");
        TextView progress = (TextView) reader.findViewById(R.id.page_progress);
        // Progress reads current page over total; a fresh document opens on page 1 of 3.
        assertEquals("1/3", progress.getText().toString());
        assertTrue(texts(reader.getWindow().getDecorView()).contains("健步走指南"));
        ((PDFView) reader.findViewById(R.id.pdfview)).jumpTo(2);
        // Pause is called by hand because finish alone does not run onPause here, and the page
        // check on reopening depends on that step.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(reader);
        reader.finish();
        Thread.sleep(1100); // the list ignores a second tap on a row within a second (a double tap)

        reader = read(list, "健步走指南");
        // After jumpTo(2) and reopening, the progress reads 2/3, not the 1/3 of a first open.
        assertEquals("2/3", ((TextView) reader.findViewById(R.id.page_progress)).getText().toString());
    }

    @Test
    public void aDocumentWhoseFileIsMissingFailsToDownload() throws Exception {
        launchAndSignIn("13800000001");
        Activity list = open(new Intent(app(), EBookActivity.class).putExtra("groupId", "g1"));
        tap(list, "健步走路线图");
        // The failure is reported on the list screen itself, with no reader opened.
        waitForText(list, list.getString(R.string.download_ebook_faild));
    }
}

package cn.com.telvabex.interestgroup.jobs;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.support.v7.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.mine.MyBorrowBookActivity;

import static org.junit.Assert.assertTrue;

/**
 * Borrow a library book by its QR code, then return it on MyBorrowBookActivity by shaking
 * near a return point's beacon. In this ("ig") build no screen opens MyBorrowBookActivity (its
 * Mine cell is added only in the "eig" build), so the test opens it as the host would.
 */
public class BorrowAndReturnBooksTest extends JobTestSupport {

    @Test
    public void aBorrowedBookIsListedAndReturnedByShakingAtTheReturnPoint() throws Exception {
        Sensor accelerometer = ShakeSignInTest.deviceWithBeacons("AA:BB:CC:DD:EE:07");
        Activity main = launchAndSignIn("13800000006");
        ScanQrCodeTest.scan(main, "{\"type\":\"BOOK\",\"bookId\":\"B0002\"}");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();

        final Activity books = open(new Intent(app(), MyBorrowBookActivity.class));
        final RecyclerView rv = (RecyclerView) books.findViewById(R.id.rv_book);
        idleUntil("my books", () -> rv.getChildCount() > 0);
        assertTrue(texts(rv).contains("活着"));
        drainStarted();
        rv.getChildAt(0).findViewById(R.id.btn_return).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ShakeSignInTest.shake(accelerometer, books, nextStarted(books));
        idleUntil("the return", () -> texts(books.getWindow().getDecorView()).contains("还书成功：《活着》"));
        idleUntil("the emptied list", () -> !texts(books.getWindow().getDecorView()).contains("活着"));
    }
}

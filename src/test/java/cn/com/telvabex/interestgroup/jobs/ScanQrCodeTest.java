/*
 * Drives MainActivity's scan entry point with a real QR image. The toolbar's scan icon opens
 * CaptureActivity, whose camera preview is fed a frame rendered from the wanted text, and the
 * capture result is passed back to main. read does the scanning and returns as soon as the capture
 * screen has finished, while scan adds a full idle for answers that need it. frame turns the
 * encoded bitmap into the NV21 bytes a preview callback receives. The tests cover a sign-in code,
 * the same code on a changed device model, a book code ending in a borrow confirmation, and codes
 * that are refused.
 */
package cn.com.telvabex.interestgroup.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import cn.com.telvabex.enersunlibrary.util.QrCodeUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.mian.CaptureActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scan a QR code from MainActivity's toolbar: sign in, borrow a book, or an unknown code. */
public class ScanQrCodeTest extends JobTestSupport {

    /** Taps the toolbar's scan icon and holds a QR code of this text before the camera. */
    static void scan(Activity main, String text) throws Exception {
        read(main, text);
        idle();
    }

    /** As scan, but leaves the answer to come (a snackbar lasts less than idle()). */
    static void read(Activity main, String text) throws Exception {
        // Empties the queue of started intents so the nextStarted below returns the intent of this
        // scan and not an older one.
        drainStarted();
        android.view.ViewGroup toolbar = (android.view.ViewGroup) main.findViewById(R.id.common_toolbar);
        // Every ImageButton child of the toolbar is clicked, the scan icon among them; the loop
        // does not tell buttons apart.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) toolbar.getChildAt(i).performClick();
        }
        Intent started = nextStarted(main);
        final Activity capture = open(started);
        assertEquals(CaptureActivity.class, capture.getClass());
        SurfaceView preview = (SurfaceView) capture.findViewById(R.id.sv_capture);
        SurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Calls surfaceCreated on each registered callback with the fake holder, so
        // CaptureActivity reacts as if its preview surface now existed.
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(holder);
        // Reads the activity's private camera field by reflection so the test drives that same
        // camera.
        Camera camera = ReflectionHelpers.getField(capture, "camera");
        // The 300 by 300 preview size matches the bitmap encoded below, so the frame's byte count
        // agrees with the preview size.
        camera.getParameters().setPreviewSize(300, 300);
        shadowOf(camera).invokePreviewCallback(frame(new QrCodeUtil().encodeBarcode(text, 300, 300)));
        // Finishing is the sign that the code was decoded and a result set.
        idleUntil("the code to be read", capture::isFinishing);
        BookActivityTest.deliver(main, started, capture);
    }

    /** The camera's NV21 preview frame of a picture: its luminance, then neutral colour. */
    static byte[] frame(Bitmap picture) {
        int w = picture.getWidth(), h = picture.getHeight();
        // NV21 holds w*h luminance bytes followed by w*h/2 interleaved chroma bytes, so a 300 by
        // 300 frame is 90000 + 45000 = 135000 bytes.
        byte[] nv21 = new byte[w * h * 3 / 2];
        // 128 is the neutral chroma value; the luminance part is overwritten below, leaving only
        // the chroma half at 128.
        java.util.Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < h; y++) {
            // The low byte of an ARGB pixel is its blue channel, thresholded to pure black or
            // white: a black module with blue 0 gives luminance 0, a white one 255.
            for (int x = 0; x < w; x++) nv21[y * w + x] = (byte) ((picture.getPixel(x, y) & 0xFF) > 127 ? 255 : 0);
        }
        return nv21;
    }

    static String signinText(Activity main) throws Exception {
        // The sign-in answer opens as an activity of its own, started from main.
        Activity dialog = open(nextStarted(main));
        return texts(dialog.getWindow().getDecorView()).toString();
    }

    @Test
    public void scanningAnActivityCodeSignsIn() throws Exception {
        Activity main = launchAndSignIn("13800000003");
        scan(main, "{\"type\":\"签到\",\"mac\":\"aa:bb:cc:dd:ee:02\"}");
        assertTrue(signinText(main).contains(main.getString(R.string.signin_success_and_go_on)));
        assertEquals(1, server.activity("a2").getAsJsonArray("_checkins").size());
    }

    @Test
    public void anActivityCodeScannedOnAnotherPhoneIsRefused() throws Exception {
        Activity main = launchAndSignIn("13800000003");
        // Changing the reported device model makes this phone look like a different one from the
        // one the account signed in on.
        org.robolectric.shadows.ShadowBuild.setModel("another phone");
        int checkins = server.activity("a2").getAsJsonArray("_checkins").size();
        // read rather than scan: the refusal appears only briefly and would be gone after a full
        // idle.
        read(main, "{\"type\":\"签到\",\"mac\":\"aa:bb:cc:dd:ee:02\"}");
        waitForText(main, main.getString(R.string.can_not_qr_sign));
        // The refused scan left activity a2's check-ins unchanged.
        assertEquals(checkins, server.activity("a2").getAsJsonArray("_checkins").size());
    }

    @Test
    public void scanningABookCodeBorrowsIt() throws Exception {
        final Activity main = launchAndSignIn("13800000002");
        scan(main, "{\"type\":\"BOOK\",\"bookId\":\"B0001\"}");
        MaterialDialog confirm = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.getContentView().getText().toString().contains("平凡的世界-全三册"));
        confirm.getActionButton(DialogAction.POSITIVE).performClick();
        idleUntil("the borrowing snackbar", () -> texts(main.getWindow().getDecorView()).contains("借书成功：《平凡的世界》"));
    }

    @Test
    public void aCodeBeforeTheActivityStartsOrAnUnknownCodeIsRefused() throws Exception {
        Activity main = launchAndSignIn("13800000003");
        scan(main, "{\"type\":\"签到\",\"mac\":\"aa:bb:cc:dd:ee:01\"}");
        // The code with the MAC ending 01 belongs to activity a1, which has not started yet, so no
        // check-in is recorded for it.
        assertTrue(signinText(main).contains("游泳训练" + main.getString(R.string.sign_not_start)));
        assertEquals(0, server.activity("a1").getAsJsonArray("_checkins").size());

        scan(main, "http://example.com/not-ours");
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.unknown_qrcode), ((MaterialDialog) d).getContentView().getText().toString());
    }
}

/*
 * Runs a QR scanner: once the preview surface exists it opens the camera and streams preview
 * frames into onPreviewFrame. That method hands at most one frame at a time to a worker thread for
 * decoding. The worker posts its result back through a handler on the main thread, where a miss
 * reopens the gate for the next frame and a hit releases the camera and finishes with the text.
 * The decoding flag is the gate shared by these steps, and releaseCamera is the one place that
 * tears the camera down.
 */
package cn.com.telvabex.interestgroup.activity.mian;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import butterknife.BindView;

import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.interestgroup.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫: shows the camera preview and decodes its frames as QR codes; the first decoded text is
 * returned with RESULT_OK in the extra "content".
 */
public class CaptureActivity extends ElBaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    @BindView(R.id.sv_capture)
    SurfaceView svCapture;

    private Camera camera;
    /**
     * Shared by every decode; only one decode runs at a time because of the decoding flag, and its
     * hints are set once in onCreate.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Created with the activity, so its posts run on the main thread, the same thread that reads
     * and writes decoding.
     */
    private final Handler handler = new Handler();
    /**
     * True while a frame is being decoded; frames that arrive meanwhile are skipped.
     */
    private boolean decoding;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_capture;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = ElBaseActivity.TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.capture_title));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Limiting formats to QR codes keeps the reader from trying other barcode types on each
        // frame.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
        svCapture.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            // Turns only the on-screen preview by 90 degrees; the frames passed to onPreviewFrame
            // keep the sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            releaseCamera();
            showSnackbar(getString(R.string.capture_camera_error));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        if (decoding || data == null) {
            return;
        }
        decoding = true;
        // The preview size is read here rather than on the worker, since the camera may be
        // released by the time the worker runs.
        Camera.Size size = camera.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, width, height);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A miss clears the flag so the next frame gets decoded; a hit leaves it
                        // set, so no later frame starts a decode while the activity closes.
                        if (text == null) {
                            decoding = false;
                        } else {
                            onDecoded(text);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Decodes one NV21 preview frame (its luminance plane); null when it holds no QR code. A QR
     * code reads in any rotation, so the landscape frame is not turned.
     */
    String decode(byte[] data, int width, int height) {
        try {
            // The crop covers the whole frame, so only the first width times height bytes, the
            // luminance plane, are read; a 640 by 480 frame uses 307200 of its 460800 bytes.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            // decodeWithState keeps the hints set in onCreate, whereas the plain decode call would
            // reset them.
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        } finally {
            // reset runs on success and failure alike, so no state from one frame carries into the
            // next.
            reader.reset();
        }
    }

    private void onDecoded(String text) {
        releaseCamera();
        Intent intent = new Intent();
        intent.putExtra("content", text);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Can be called more than once, because nulling camera turns later calls into no-ops; clearing
     * the callback first stops frames from arriving during teardown.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Drops decode results already queued for the main thread.
        handler.removeCallbacksAndMessages(null);
        releaseCamera();
        super.onDestroy();
    }

}

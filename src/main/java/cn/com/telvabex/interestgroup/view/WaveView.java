/*
 * Draws two filled sine waves in the accent colour, shifted by a quarter period, that drift
 * sideways. A self-reposting runnable ticks every 40 ms while the view is attached. It advances
 * phase and redraws only when the view is shown. onDraw fills the area under each wave, with the
 * second, more opaque wave drawn on top.
 */
package cn.com.telvabex.interestgroup.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import cn.com.telvabex.interestgroup.R;

/**
 * 波浪动画（运动界面的装饰）：两条相错的正弦波从左向右移动，显示时才动
 */
public class WaveView extends View {

    /**
     * 40 ms is about 25 frames per second. At 0.08 rad per frame, one full wave cycle takes about
     * 78 frames, roughly 3.1 s.
     */
    private static final long FRAME_DELAY = 40;

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();
    private float phase = 0;

    private Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (isShown()) {
                phase += 0.08f;
                invalidate();
            }
            // The runnable reposts even when the view is hidden, so the animation resumes by
            // itself once the view is shown again.
            postDelayed(this, FRAME_DELAY);
        }
    };

    public WaveView(Context context) {
        super(context);
        init();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.colorAccent));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps repeated attaches from running two frame chains at double speed.
        removeCallbacks(frame);
        postDelayed(frame, FRAME_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the chain so a detached view is not kept ticking.
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        // The amplitude is an eighth of the height around the middle line, so each wave stays
        // between 3/8 and 5/8 of the height.
        float amplitude = height / 8f;
        drawWave(canvas, width, height, amplitude, phase, 0x66);
        drawWave(canvas, width, height, amplitude, phase + (float) Math.PI / 2, 0xAA);
    }

    private void drawWave(Canvas canvas, int width, int height, float amplitude, float offset, int alpha) {
        path.reset();
        // The path starts at the bottom-left, traces the wave, drops to the bottom-right and
        // closes, so the fill covers the region below the curve.
        path.moveTo(0, height);
        float baseLine = height / 2f;
        // The curve is sampled every 4 px. One period spans the full width, and subtracting offset
        // moves the peaks toward larger x as phase grows.
        for (int x = 0; x <= width; x += 4) {
            float y = baseLine + amplitude * (float) Math.sin(2 * Math.PI * x / width - offset);
            path.lineTo(x, y);
        }
        path.lineTo(width, height);
        path.close();
        paint.setAlpha(alpha);
        canvas.drawPath(path, paint);
    }
}

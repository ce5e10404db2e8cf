package cn.com.telvabex.enersunlibrary.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import uk.co.senab.photoview.PhotoView;

/**
 * A zoomable PhotoView that can grow from a thumbnail's place on screen to full size
 * (transformIn) and shrink back to it (transformOut). Without thumbnail information it is a plain
 * zoomable image, and transformOut only fades it out.
 */
public class SmoothImageView extends PhotoView {
    public static final int STATE_TRANSFORM_IN = 1;
    public static final int STATE_TRANSFORM_OUT = 2;
    private static final long DURATION = 300;

    public interface OnTransformListener {
        void onTransformComplete(int mode);
    }

    private int mOriginalWidth;
    private int mOriginalHeight;
    private int mOriginalLocationX;
    private int mOriginalLocationY;
    private OnTransformListener mTransformListener;
    private boolean mTransformingOut = false;

    public SmoothImageView(Context context) {
        super(context);
    }

    public SmoothImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmoothImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The thumbnail's size and its position on screen, in pixels.
     */
    public void setOriginalInfo(int width, int height, int locationX, int locationY) {
        mOriginalWidth = width;
        mOriginalHeight = height;
        mOriginalLocationX = locationX;
        mOriginalLocationY = locationY;
    }

    public void setOnTransformListener(OnTransformListener listener) {
        mTransformListener = listener;
    }

    /**
     * Grows the image from the thumbnail to its full-screen place.
     */
    public void transformIn() {
        post(new Runnable() {
            @Override
            public void run() {
                float[] t = thumbnailTransform();
                if (t == null) {
                    notifyComplete(STATE_TRANSFORM_IN);
                    return;
                }
                setScaleX(t[0]);
                setScaleY(t[0]);
                setTranslationX(t[1]);
                setTranslationY(t[2]);
                animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f).setDuration(DURATION)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                notifyComplete(STATE_TRANSFORM_IN);
                            }
                        }).start();
            }
        });
    }

    /**
     * Shrinks the image back to the thumbnail (or fades it out), then tells the listener, which
     * usually finishes the screen. Runs once.
     */
    public void transformOut() {
        if (mTransformingOut) {
            return;
        }
        mTransformingOut = true;
        float[] t = thumbnailTransform();
        if (t == null) {
            animate().alpha(0f).setDuration(DURATION).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    notifyComplete(STATE_TRANSFORM_OUT);
                }
            }).start();
            return;
        }
        setScale(getMinimumScale());
        animate().scaleX(t[0]).scaleY(t[0]).translationX(t[1]).translationY(t[2]).setDuration(DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        notifyComplete(STATE_TRANSFORM_OUT);
                    }
                }).start();
    }

    private void notifyComplete(int mode) {
        if (mTransformListener != null) {
            mTransformListener.onTransformComplete(mode);
        }
    }

    /**
     * Scale and translation that put the fitted image over the thumbnail, or null without
     * thumbnail information or before layout.
     */
    private float[] thumbnailTransform() {
        if (mOriginalWidth <= 0 || mOriginalHeight <= 0 || getWidth() == 0 || getHeight() == 0) {
            return null;
        }
        float shownWidth = getWidth();
        float shownHeight = getHeight();
        Drawable d = getDrawable();
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            float fit = Math.min(getWidth() / (float) d.getIntrinsicWidth(), getHeight() / (float) d.getIntrinsicHeight());
            shownWidth = d.getIntrinsicWidth() * fit;
            shownHeight = d.getIntrinsicHeight() * fit;
        }
        float scale = Math.max(mOriginalWidth / shownWidth, mOriginalHeight / shownHeight);
        int[] location = new int[2];
        getLocationOnScreen(location);
        float dx = mOriginalLocationX + mOriginalWidth / 2f - (location[0] + getWidth() / 2f);
        float dy = mOriginalLocationY + mOriginalHeight / 2f - (location[1] + getHeight() / 2f);
        return new float[]{scale, dx, dy};
    }
}

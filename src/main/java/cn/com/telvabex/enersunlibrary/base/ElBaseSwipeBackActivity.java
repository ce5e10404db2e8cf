/*
 * Closes the screen on a swipe from the left edge by reading every touch in dispatchTouchEvent
 * before the views get it. A press near the edge starts tracking. A mostly sideways move turns it
 * into a swipe, which cancels the children's gesture and moves the content. The lift then finishes
 * the screen or slides the content back. mDownX, mDownY, mTracking and mSwiping carry state
 * between events, so each gesture must start with ACTION_DOWN.
 */
package cn.com.telvabex.enersunlibrary.base;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A screen that a swipe from the left edge closes: the content follows the finger, and lifting it
 * past a third of the width finishes the activity; otherwise the content slides back.
 */
public abstract class ElBaseSwipeBackActivity extends ElBaseActivity {
    /**
     * The edge zone in dp, scaled by screen density, so at density 3 a press must start left of 72
     * px.
     */
    private static final int EDGE_DP = 24;

    private boolean mSwipeBackEnable = true;
    private boolean mTracking;
    private boolean mSwiping;
    private float mDownX;
    private float mDownY;

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!mSwipeBackEnable) return super.dispatchTouchEvent(ev);
        View content = findViewById(android.R.id.content);
        // Measured from the last ACTION_DOWN; on a down event it is stale and unused.
        float dx = ev.getX() - mDownX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mTracking = ev.getX() < EDGE_DP * getResources().getDisplayMetrics().density;
                mSwiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The swipe starts once per gesture, only when the rightward travel passes the
                // touch slop and is over twice the vertical travel; dx 40 with 15 vertical
                // qualifies, dx 40 with 25 does not.
                if (mTracking && !mSwiping && dx > ViewConfiguration.get(this).getScaledTouchSlop()
                        && dx > 2 * Math.abs(ev.getY() - mDownY)) {
                    mSwiping = true;
                    // A copy turned into ACTION_CANCEL ends the children's gesture, so a pressed
                    // button or list stops reacting while the content moves.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    content.setTranslationX(Math.max(0, dx));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTracking = false;
                if (mSwiping) {
                    mSwiping = false;
                    // Only a lift can finish; a cancel always slides back. At 1080 px wide the
                    // finger must pass 360 px.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > content.getWidth() / 3f) {
                        content.setTranslationX(content.getWidth());
                        finish();
                    } else {
                        content.animate().translationX(0).start();
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}

/*
 * Adds a switch for swipe paging: when it is off, both touch methods return false without calling
 * super, so the pager neither intercepts touches from its children nor drags. Changing pages in
 * code is not affected.
 */
package cn.com.telvabex.enersunlibrary.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swipe paging can be turned off; setCurrentItem works either way.
 */
public class XViewPager extends ViewPager {
    /**
     * Starts true, so the pager swipes normally until it is switched off.
     */
    private boolean enableScroll = true;

    public XViewPager(Context context) {
        super(context);
    }

    public XViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableScroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return enableScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return enableScroll && super.onTouchEvent(ev);
    }
}

/*
 * Looks up the guide pager and the start button in a view tree, assigns them to the activity's
 * fields and sends taps on the button to startClick; unbind later empties those fields and
 * detaches the listener.
 */
package cn.com.telvabex.interestgroup.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telvabex.interestgroup.R;

/**
 * Binds the views and click listeners of AbsGuideActivity and clears them again in unbind.
 */
public class AbsGuideActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by the first unbind, and that null is how a second call is detected.
   */
  private AbsGuideActivity target;

  /**
   * Holds the start button apart from target.btnStart, because unbind nulls that field before it
   * removes the listener from this view.
   */
  private View btnGuideStartView;

  @UiThread
  public AbsGuideActivity_ViewBinding(AbsGuideActivity target) {
    // Uses the window's decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AbsGuideActivity_ViewBinding(final AbsGuideActivity target, View source) {
    this.target = target;

    View view;
    target.vpGuide = Utils.findRequiredViewAsType(source, R.id.vp_guide, "field 'vpGuide'", ViewPager.class);
    // findRequiredView throws IllegalStateException with this description if the id is absent, and
    // castView throws if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.btn_guide_start, "field 'btnStart' and method 'startClick'");
    target.btnStart = Utils.castView(view, R.id.btn_guide_start, "field 'btnStart'", Button.class);
    btnGuideStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AbsGuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpGuide = null;
    target.btnStart = null;

    btnGuideStartView.setOnClickListener(null);
    btnGuideStartView = null;
  }
}

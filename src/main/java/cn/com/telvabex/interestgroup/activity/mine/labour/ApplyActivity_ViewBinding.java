/*
 * Connects ApplyActivity's annotated fields to views found by id under a source view, and routes
 * clicks on the two tab headers to onTabClick. Construction fills every field and throws if a
 * required view is missing or has the wrong type. unbind reverses this once by clearing the fields
 * and detaching the click listeners; a second call throws.
 */
package cn.com.telvabex.interestgroup.activity.mine.labour;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telvabex.enersunlibrary.view.XViewPager;
import cn.com.telvabex.interestgroup.R;

public class ApplyActivity_ViewBinding implements Unbinder {
  private ApplyActivity target;

  /**
   * Kept so unbind can remove the click listener from the first tab header; view2131297077 does
   * the same for the second.
   */
  private View view2131297076;

  private View view2131297077;

  @UiThread
  public ApplyActivity_ViewBinding(ApplyActivity target) {
    // Without an explicit source, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyActivity_ViewBinding(final ApplyActivity target, View source) {
    this.target = target;

    View view;
    target.topText1 = Utils.findRequiredViewAsType(source, R.id.top_text1, "field 'topText1'", TextView.class);
    target.topLine1 = Utils.findRequiredViewAsType(source, R.id.top_line1, "field 'topLine1'", ImageView.class);
    target.topText2 = Utils.findRequiredViewAsType(source, R.id.top_text2, "field 'topText2'", TextView.class);
    target.topLine2 = Utils.findRequiredViewAsType(source, R.id.top_line2, "field 'topLine2'", ImageView.class);
    target.xvpApplication = Utils.findRequiredViewAsType(source, R.id.xvp, "field 'xvpApplication'", XViewPager.class);
    view = Utils.findRequiredView(source, R.id.top_tab1, "field 'topTab1' and method 'onTabClick'");
    target.topTab1 = Utils.castView(view, R.id.top_tab1, "field 'topTab1'", RelativeLayout.class);
    view2131297076 = view;
    // ButterKnife's debouncing listener drops a click that follows another too closely, then
    // forwards the tapped view to onTabClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTabClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_tab2, "field 'topTab2' and method 'onTabClick'");
    target.topTab2 = Utils.castView(view, R.id.top_tab2, "field 'topTab2'", RelativeLayout.class);
    view2131297077 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTabClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyActivity target = this.target;
    // target doubles as the bound flag, so null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topText1 = null;
    target.topLine1 = null;
    target.topText2 = null;
    target.topLine2 = null;
    target.xvpApplication = null;
    target.topTab1 = null;
    target.topTab2 = null;

    // Listeners are detached so the headers no longer hold references back to the activity.
    view2131297076.setOnClickListener(null);
    view2131297076 = null;
    view2131297077.setOnClickListener(null);
    view2131297077 = null;
  }
}

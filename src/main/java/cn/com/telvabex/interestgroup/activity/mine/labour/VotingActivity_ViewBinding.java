/*
 * Binds VotingActivity's view fields by id and routes clicks on both header tabs to onTabClick.
 * The one-argument constructor uses the window's decor view as the root. unbind clears the fields
 * and removes the listeners set here.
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

public class VotingActivity_ViewBinding implements Unbinder {
  private VotingActivity target;

  /**
   * Each tab's view is kept here so unbind can remove its listener after the target's fields are
   * nulled.
   */
  private View topTab1View;

  private View topTab2View;

  @UiThread
  public VotingActivity_ViewBinding(VotingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VotingActivity_ViewBinding(final VotingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type.
    target.topText1 = Utils.findRequiredViewAsType(source, R.id.top_text1, "field 'topText1'", TextView.class);
    target.topLine1 = Utils.findRequiredViewAsType(source, R.id.top_line1, "field 'topLine1'", ImageView.class);
    target.topText2 = Utils.findRequiredViewAsType(source, R.id.top_text2, "field 'topText2'", TextView.class);
    target.topLine2 = Utils.findRequiredViewAsType(source, R.id.top_line2, "field 'topLine2'", ImageView.class);
    target.xvp = Utils.findRequiredViewAsType(source, R.id.xvp, "field 'xvp'", XViewPager.class);
    view = Utils.findRequiredView(source, R.id.top_tab1, "field 'topTab1' and method 'onTabClick'");
    target.topTab1 = Utils.castView(view, R.id.top_tab1, "field 'topTab1'", RelativeLayout.class);
    topTab1View = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTabClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_tab2, "field 'topTab2' and method 'onTabClick'");
    target.topTab2 = Utils.castView(view, R.id.top_tab2, "field 'topTab2'", RelativeLayout.class);
    topTab2View = view;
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
    VotingActivity target = this.target;
    // A second call to unbind throws, because the target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topText1 = null;
    target.topLine1 = null;
    target.topText2 = null;
    target.topLine2 = null;
    target.xvp = null;
    target.topTab1 = null;
    target.topTab2 = null;

    // Removing the listeners drops their references to the target activity.
    topTab1View.setOnClickListener(null);
    topTab1View = null;
    topTab2View.setOnClickListener(null);
    topTab2View = null;
  }
}

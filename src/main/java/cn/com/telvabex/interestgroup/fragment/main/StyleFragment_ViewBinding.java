/*
 * Binds the views of a StyleFragment's two-tab header and its pager to the fragment's fields, and
 * sends clicks on both tab containers to the fragment's onClick. The constructor looks up each
 * view in the source view by resource id, and ButterKnife throws, naming the quoted field, if a
 * required view is missing or has the wrong type. The two clickable views are also kept in fields
 * of their own so that unbind can detach their listeners. unbind is meant to be called once after
 * the constructor.
 */
package cn.com.telvabex.interestgroup.fragment.main;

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

public class StyleFragment_ViewBinding implements Unbinder {
  private StyleFragment target;

  /**
   * Kept so that unbind can remove the click listener from the first tab.
   */
  private View view2131297076;

  /**
   * Kept so that unbind can remove the click listener from the second tab.
   */
  private View view2131297077;

  @UiThread
  public StyleFragment_ViewBinding(final StyleFragment target, View source) {
    this.target = target;

    View view;
    target.styleTopText1 = Utils.findRequiredViewAsType(source, R.id.top_text1, "field 'styleTopText1'", TextView.class);
    target.styleTopLine1 = Utils.findRequiredViewAsType(source, R.id.top_line1, "field 'styleTopLine1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.top_tab1, "field 'styleTopTab1' and method 'onClick'");
    target.styleTopTab1 = Utils.castView(view, R.id.top_tab1, "field 'styleTopTab1'", RelativeLayout.class);
    view2131297076 = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so one tap reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.styleTopText2 = Utils.findRequiredViewAsType(source, R.id.top_text2, "field 'styleTopText2'", TextView.class);
    target.styleTopLine2 = Utils.findRequiredViewAsType(source, R.id.top_line2, "field 'styleTopLine2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.top_tab2, "field 'styleTopTab2' and method 'onClick'");
    target.styleTopTab2 = Utils.castView(view, R.id.top_tab2, "field 'styleTopTab2'", RelativeLayout.class);
    view2131297077 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.xvpStyle = Utils.findRequiredViewAsType(source, R.id.xvp_style, "field 'xvpStyle'", XViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StyleFragment target = this.target;
    // target also marks whether the views are bound: it is null after the first unbind, so a
    // second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.styleTopText1 = null;
    target.styleTopLine1 = null;
    target.styleTopTab1 = null;
    target.styleTopText2 = null;
    target.styleTopLine2 = null;
    target.styleTopTab2 = null;
    target.xvpStyle = null;

    // The listeners reference the fragment, so clearing them stops the views from holding it.
    view2131297076.setOnClickListener(null);
    view2131297076 = null;
    view2131297077.setOnClickListener(null);
    view2131297077 = null;
  }
}

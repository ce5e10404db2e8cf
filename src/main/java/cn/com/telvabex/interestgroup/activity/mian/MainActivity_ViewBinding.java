/*
 * Finds the main screen's view pager, a guide frame and eight image and text pairs, and writes
 * each into the matching field of a MainActivity. unbind sets all of them back to null. The
 * binding holds the activity only until unbind, and unbind may run only once. No click listeners
 * are set in this binding.
 */
package cn.com.telvabex.interestgroup.activity.mian;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telvabex.enersunlibrary.view.XViewPager;
import cn.com.telvabex.interestgroup.R;

/**
 * Binds the views of MainActivity and clears them again in unbind.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; while it is null, a further unbind throws IllegalStateException.
   */
  private MainActivity target;

  /**
   * Reads from the decor view, so it must run after the activity's layout has been set, or every
   * lookup fails.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws on the first id that source lacks or whose view has the wrong class, naming
   * the field in the message, so a layout missing any of these ids fails construction.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.xvp_main_activity, "field 'mViewPager'", XViewPager.class);
    // guide is bound as a FrameLayout even though its id begins with ll; the lookup checks only
    // the view's class.
    target.guide = Utils.findRequiredViewAsType(source, R.id.ll_guide, "field 'guide'", FrameLayout.class);
    // The numbered image and text views pair by their digit, one through eight; the binding itself
    // links no pair.
    target.image1 = Utils.findRequiredViewAsType(source, R.id.image1, "field 'image1'", ImageView.class);
    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
    target.image2 = Utils.findRequiredViewAsType(source, R.id.image2, "field 'image2'", ImageView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
    target.image3 = Utils.findRequiredViewAsType(source, R.id.image3, "field 'image3'", ImageView.class);
    target.text3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'text3'", TextView.class);
    target.image4 = Utils.findRequiredViewAsType(source, R.id.image4, "field 'image4'", ImageView.class);
    target.text4 = Utils.findRequiredViewAsType(source, R.id.text4, "field 'text4'", TextView.class);
    target.image5 = Utils.findRequiredViewAsType(source, R.id.image5, "field 'image5'", ImageView.class);
    target.text5 = Utils.findRequiredViewAsType(source, R.id.text5, "field 'text5'", TextView.class);
    target.image6 = Utils.findRequiredViewAsType(source, R.id.image6, "field 'image6'", ImageView.class);
    target.text6 = Utils.findRequiredViewAsType(source, R.id.text6, "field 'text6'", TextView.class);
    target.image7 = Utils.findRequiredViewAsType(source, R.id.image7, "field 'image7'", ImageView.class);
    target.text7 = Utils.findRequiredViewAsType(source, R.id.text7, "field 'text7'", TextView.class);
    target.image8 = Utils.findRequiredViewAsType(source, R.id.image8, "field 'image8'", ImageView.class);
    target.text8 = Utils.findRequiredViewAsType(source, R.id.text8, "field 'text8'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all eighteen fields set by the constructor, so the activity no longer holds the views.
    target.mViewPager = null;
    target.guide = null;
    target.image1 = null;
    target.text1 = null;
    target.image2 = null;
    target.text2 = null;
    target.image3 = null;
    target.text3 = null;
    target.image4 = null;
    target.text4 = null;
    target.image5 = null;
    target.text5 = null;
    target.image6 = null;
    target.text6 = null;
    target.image7 = null;
    target.text7 = null;
    target.image8 = null;
    target.text8 = null;
  }
}

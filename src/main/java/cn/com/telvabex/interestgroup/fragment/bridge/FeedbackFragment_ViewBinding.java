/*
 * Wires FeedbackFragment to its inflated layout. The constructor finds the list, the refresh
 * layout and the add image, and it routes taps on that image to target.onClick(). unbind() then
 * nulls those fields and detaches the listener, and it may run only once.
 */
package cn.com.telvabex.interestgroup.fragment.bridge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;

/**
 * Binds the views and click listeners of FeedbackFragment and clears them again in unbind.
 */
public class FeedbackFragment_ViewBinding implements Unbinder {
  private FeedbackFragment target;

  /**
   * The image is also kept here, so unbind can remove its listener even after target.ivAddSuggest
   * has been set to null.
   */
  private View ivAddSuggestView;

  @UiThread
  public FeedbackFragment_ViewBinding(final FeedbackFragment target, View source) {
    this.target = target;

    View view;
    // If an id is missing or of the wrong type, Butter Knife throws, and the quoted text names the
    // field in that error.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_add_suggest, "field 'ivAddSuggest' and method 'onClick'");
    target.ivAddSuggest = Utils.castView(view, R.id.iv_add_suggest, "field 'ivAddSuggest'", ImageView.class);
    ivAddSuggestView = view;
    // The debouncing listener ignores further clicks until the next frame, so a quick double tap
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackFragment target = this.target;
    // A second call to unbind fails here instead of touching views that have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.rl = null;
    target.ivAddSuggest = null;

    ivAddSuggestView.setOnClickListener(null);
    ivAddSuggestView = null;
  }
}

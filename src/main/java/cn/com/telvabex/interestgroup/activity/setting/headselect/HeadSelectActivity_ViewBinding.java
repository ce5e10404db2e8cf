/*
 * Finds the required GridView gv_head_select under a root view and stores it in
 * HeadSelectActivity's gvHeadSelect field. unbind nulls that field and the held target, so calling
 * unbind twice throws IllegalStateException.
 */
package cn.com.telvabex.interestgroup.activity.setting.headselect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telvabex.interestgroup.R;

/**
 * Binds the views of HeadSelectActivity and clears them again in unbind.
 */
public class HeadSelectActivity_ViewBinding implements Unbinder {
  private HeadSelectActivity target;

  @UiThread
  public HeadSelectActivity_ViewBinding(HeadSelectActivity target) {
    // Uses the activity's decor view as the search root, covering its whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HeadSelectActivity_ViewBinding(HeadSelectActivity target, View source) {
    this.target = target;

    // The grid must exist with this id and type, or binding fails at this lookup.
    target.gvHeadSelect = Utils.findRequiredViewAsType(source, R.id.gv_head_select, "field 'gvHeadSelect'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HeadSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gvHeadSelect = null;
  }
}

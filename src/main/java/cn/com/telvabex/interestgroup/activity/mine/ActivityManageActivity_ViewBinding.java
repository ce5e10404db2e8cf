/*
 * Fills ActivityManageActivity's RecyclerView and RefreshLayout fields by id from a source view
 * and clears them in unbind(). The one-argument constructor searches the window's decor view, so
 * the layout must be set first. Each lookup throws if the view is missing or of another type, and
 * a second unbind() throws IllegalStateException.
 */
package cn.com.telvabex.interestgroup.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;

public class ActivityManageActivity_ViewBinding implements Unbinder {
  private ActivityManageActivity target;

  @UiThread
  public ActivityManageActivity_ViewBinding(ActivityManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityManageActivity_ViewBinding(ActivityManageActivity target, View source) {
    this.target = target;

    target.rv_activity_manage = Utils.findRequiredViewAsType(source, R.id.rv_activity_manage, "field 'rv_activity_manage'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_layout_activity_manage, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes any later unbind() call fail fast.
    this.target = null;

    target.rv_activity_manage = null;
    target.refreshLayout = null;
  }
}

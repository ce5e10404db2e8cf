/*
 * Wires PlanManageActivity's list and refresh layout to their views by id, searching the window's
 * decor view unless another root is given. A missing view or a wrong view type makes
 * findRequiredViewAsType throw. unbind nulls both fields and may run only once.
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

public class PlanManageActivity_ViewBinding implements Unbinder {
  private PlanManageActivity target;

  @UiThread
  public PlanManageActivity_ViewBinding(PlanManageActivity target) {
    // With no explicit root, the whole window is searched, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlanManageActivity_ViewBinding(PlanManageActivity target, View source) {
    this.target = target;

    target.rv_plan_manage = Utils.findRequiredViewAsType(source, R.id.rv_plan_manage, "field 'rv_plan_manage'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_layout_plan_manage, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlanManageActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_plan_manage = null;
    target.refreshLayout = null;
  }
}

/*
 * Connects StepHistoryActivity's three view fields to the views with matching ids under a root
 * view, and unbind sets those fields back to null.
 */
package cn.com.telvabex.interestgroup.activity.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;

public class StepHistoryActivity_ViewBinding implements Unbinder {
  private StepHistoryActivity target;

  @UiThread
  public StepHistoryActivity_ViewBinding(StepHistoryActivity target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StepHistoryActivity_ViewBinding(StepHistoryActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted text names the field in that error.
    target.rv_step_history = Utils.findRequiredViewAsType(source, R.id.rv_step_history, "field 'rv_step_history'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_step_history, "field 'refreshLayout'", RefreshLayout.class);
    target.tvAllStep = Utils.findRequiredViewAsType(source, R.id.tv_history_all_step, "field 'tvAllStep'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StepHistoryActivity target = this.target;
    // unbind may run only once: a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are reset, so any repeated call hits the check above.
    this.target = null;

    target.rv_step_history = null;
    target.refreshLayout = null;
    target.tvAllStep = null;
  }
}

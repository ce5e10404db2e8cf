/*
 * Binds the three views of SelectLabourGroupActivity with Butterknife. The constructor looks each
 * one up by id under a root view and stores it in the activity's fields, and unbind sets those
 * fields back to null.
 */
package cn.com.telvabex.interestgroup.activity.labour;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;

/**
 * 劳时办选择组织
 */
public class SelectLabourGroupActivity_ViewBinding implements Unbinder {
  private SelectLabourGroupActivity target;

  @UiThread
  public SelectLabourGroupActivity_ViewBinding(SelectLabourGroupActivity target) {
    // With no root given, the whole window is searched, so the activity's content view must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectLabourGroupActivity_ViewBinding(SelectLabourGroupActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_labour_group, "field 'refreshLayout'", RefreshLayout.class);
    target.rvLabourGroup = Utils.findRequiredViewAsType(source, R.id.rv_labour_group, "field 'rvLabourGroup'", RecyclerView.class);
    target.rvOrg = Utils.findRequiredViewAsType(source, R.id.rv_org, "field 'rvOrg'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectLabourGroupActivity target = this.target;
    // Unbinding works only once, because the second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rvLabourGroup = null;
    target.rvOrg = null;
  }
}

/*
 * Fills GroupActivity's three view fields from a source view and clears them on unbind; any
 * missing id or wrong type fails at bind time.
 */
package cn.com.telvabex.interestgroup.activity.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;

public class GroupActivity_ViewBinding implements Unbinder {
  private GroupActivity target;

  @UiThread
  public GroupActivity_ViewBinding(GroupActivity target) {
    // Using the decor view as the source covers every view in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupActivity_ViewBinding(GroupActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_layout_group, "field 'refreshLayout'", RefreshLayout.class);
    target.rv_group = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'rv_group'", RecyclerView.class);
    target.guide = Utils.findRequiredViewAsType(source, R.id.ll_guide, "field 'guide'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupActivity target = this.target;
    // Unbind works once only: the target is nulled right after this check, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rv_group = null;
    target.guide = null;
  }
}

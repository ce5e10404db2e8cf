/*
 * Implements ButterKnife's Unbinder for LabourActivityManageActivity. The constructor finds the
 * RecyclerView and the RefreshLayout under the given root view and stores them in the activity's
 * fields; unbind() sets those fields back to null.
 */
package cn.com.telvabex.interestgroup.activity.mine.labour;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;

public class LabourActivityManageActivity_ViewBinding implements Unbinder {
  private LabourActivityManageActivity target;

  @UiThread
  public LabourActivityManageActivity_ViewBinding(LabourActivityManageActivity target) {
    // With no root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LabourActivityManageActivity_ViewBinding(LabourActivityManageActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view is of another type, and names
    // the field in its message.
    target.rv_activity_manage = Utils.findRequiredViewAsType(source, R.id.rv_activity_manage, "field 'rv_activity_manage'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_layout_activity_manage, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabourActivityManageActivity target = this.target;
    // A second unbind() throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_activity_manage = null;
    target.refreshLayout = null;
  }
}

/*
 * ButterKnife binding for ActivityShowFragment. The constructor fills the fragment's list and
 * refresh-layout fields from the given root view, and unbind sets them back to null so the
 * fragment stops holding those views.
 */
package cn.com.telvabex.interestgroup.fragment.style;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;

public class ActivityShowFragment_ViewBinding implements Unbinder {
  private ActivityShowFragment target;

  @UiThread
  public ActivityShowFragment_ViewBinding(ActivityShowFragment target, View source) {
    this.target = target;

    // A required lookup throws when the id is missing or the view has another type, so a layout
    // mismatch fails here and not later.
    target.rvActivityShow = Utils.findRequiredViewAsType(source, R.id.rv_activity_show, "field 'rvActivityShow'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_activity_show, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityShowFragment target = this.target;
    // Calling unbind a second time throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvActivityShow = null;
    target.refreshLayout = null;
  }
}

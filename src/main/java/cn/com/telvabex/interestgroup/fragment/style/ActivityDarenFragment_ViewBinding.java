/*
 * ButterKnife binding for ActivityDarenFragment. The constructor fills the fragment's grid and
 * refresh-layout fields from the given root view, and unbind clears them again so the fragment
 * stops holding those views.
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

public class ActivityDarenFragment_ViewBinding implements Unbinder {
  private ActivityDarenFragment target;

  @UiThread
  public ActivityDarenFragment_ViewBinding(ActivityDarenFragment target, View source) {
    this.target = target;

    // A required lookup throws when the id is missing or the view has another type, so the field
    // is never left null here.
    target.rvDaren = Utils.findRequiredViewAsType(source, R.id.rv_daren, "field 'rvDaren'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_layout_daren, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivityDarenFragment target = this.target;
    // Calling unbind a second time throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDaren = null;
    target.refreshLayout = null;
  }
}

/*
 * Looks up the four views OrganizationFragment needs in its inflated layout and stores them in the
 * fragment's fields; unbind later sets the same fields back to null and may be called only once
 * per binding.
 */
package cn.com.telvabex.interestgroup.fragment.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;

/**
 * Binds the views of OrganizationFragment and clears them again in unbind.
 */
public class OrganizationFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a second unbind call is detected.
   */
  private OrganizationFragment target;

  @UiThread
  public OrganizationFragment_ViewBinding(OrganizationFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception if the id is missing from source or the view found there
    // is not of the requested class.
    target.ivHide = Utils.findRequiredViewAsType(source, R.id.iv_hide, "field 'ivHide'", ImageView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_labour_group, "field 'refreshLayout'", RefreshLayout.class);
    target.rvLabourGroup = Utils.findRequiredViewAsType(source, R.id.rv_labour_group, "field 'rvLabourGroup'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrganizationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHide = null;
    target.llContainer = null;
    target.refreshLayout = null;
    target.rvLabourGroup = null;
  }
}

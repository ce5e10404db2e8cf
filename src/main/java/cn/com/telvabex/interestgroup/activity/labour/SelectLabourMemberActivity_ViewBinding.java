/*
 * Connects SelectLabourMemberActivity's fields to the views in its layout and later releases them.
 * The two-argument constructor finds each view by resource id under a root view and casts it to
 * the type of its field. The one-argument constructor uses the activity window's decor view as
 * that root. unbind may run only once; after it, every view field set here is null.
 */
package cn.com.telvabex.interestgroup.activity.labour;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.view.SideBar;

public class SelectLabourMemberActivity_ViewBinding implements Unbinder {
  private SelectLabourMemberActivity target;

  @UiThread
  public SelectLabourMemberActivity_ViewBinding(SelectLabourMemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectLabourMemberActivity_ViewBinding(SelectLabourMemberActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception that names the field if the id is missing or the view
    // has another type. The layout ids and the field types must stay in step.
    target.sideBar = Utils.findRequiredViewAsType(source, R.id.sidrbar, "field 'sideBar'", SideBar.class);
    target.tvDialog = Utils.findRequiredViewAsType(source, R.id.dialog, "field 'tvDialog'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_member, "field 'refreshLayout'", RefreshLayout.class);
    target.rvSelect = Utils.findRequiredViewAsType(source, R.id.rv_select, "field 'rvSelect'", RecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.rvMember = Utils.findRequiredViewAsType(source, R.id.rv_member, "field 'rvMember'", RecyclerView.class);
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.btn_search, "field 'btnSearch'", Button.class);
    target.rvOrg = Utils.findRequiredViewAsType(source, R.id.rv_org, "field 'rvOrg'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectLabourMemberActivity target = this.target;
    // A second unbind throws instead of doing nothing, because the first call already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sideBar = null;
    target.tvDialog = null;
    target.refreshLayout = null;
    target.rvSelect = null;
    target.etSearch = null;
    target.rvMember = null;
    target.btnSearch = null;
    target.rvOrg = null;
  }
}

/*
 * Assigns SelectUserActivity's side bar, letter popup, selected-member strip, refresh layout and
 * member list from their ids, searching the window's decor view unless another root is passed.
 * findRequiredViewAsType throws if any view is missing or has the wrong type, so the layout must
 * contain all five. unbind clears every field so the activity no longer points at the views, and a
 * second call throws.
 */
package cn.com.telvabex.interestgroup.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.view.SideBar;

public class SelectUserActivity_ViewBinding implements Unbinder {
  private SelectUserActivity target;

  @UiThread
  public SelectUserActivity_ViewBinding(SelectUserActivity target) {
    // Searching the decor view needs the content view to be in place, so binding happens after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectUserActivity_ViewBinding(SelectUserActivity target, View source) {
    this.target = target;

    target.sideBar = Utils.findRequiredViewAsType(source, R.id.sidrbar, "field 'sideBar'", SideBar.class);
    target.tv_dialog = Utils.findRequiredViewAsType(source, R.id.dialog, "field 'tv_dialog'", TextView.class);
    target.rv_select = Utils.findRequiredViewAsType(source, R.id.rv_select, "field 'rv_select'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_invite, "field 'refreshLayout'", RefreshLayout.class);
    target.rv_invite = Utils.findRequiredViewAsType(source, R.id.rv_invite, "field 'rv_invite'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectUserActivity target = this.target;
    // A target already cleared by an earlier unbind makes this call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sideBar = null;
    target.tv_dialog = null;
    target.rv_select = null;
    target.refreshLayout = null;
    target.rv_invite = null;
  }
}

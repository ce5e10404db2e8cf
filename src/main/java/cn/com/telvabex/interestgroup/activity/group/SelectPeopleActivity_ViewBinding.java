/*
 * Binds the five views of SelectPeopleActivity to its fields by id and nulls them all on unbind:
 * the side bar, the TextView bound as tv_dialog, the refresh layout, the search field and the
 * member list. Each lookup throws if its view is missing or has another type, so the layout must
 * contain all five ids. The one-argument constructor searches from the window's decor view.
 */
package cn.com.telvabex.interestgroup.activity.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.view.SideBar;

public class SelectPeopleActivity_ViewBinding implements Unbinder {
  private SelectPeopleActivity target;

  @UiThread
  public SelectPeopleActivity_ViewBinding(SelectPeopleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectPeopleActivity_ViewBinding(SelectPeopleActivity target, View source) {
    this.target = target;

    target.sideBar = Utils.findRequiredViewAsType(source, R.id.sidrbar, "field 'sideBar'", SideBar.class);
    target.tv_dialog = Utils.findRequiredViewAsType(source, R.id.dialog, "field 'tv_dialog'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_invite, "field 'refreshLayout'", RefreshLayout.class);
    target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
    target.rv_invite = Utils.findRequiredViewAsType(source, R.id.rv_invite, "field 'rv_invite'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPeopleActivity target = this.target;
    // Because target is cleared right below, a second unbind call throws here rather than nulling
    // the fields of a released activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sideBar = null;
    target.tv_dialog = null;
    target.refreshLayout = null;
    target.et_search = null;
    target.rv_invite = null;
  }
}

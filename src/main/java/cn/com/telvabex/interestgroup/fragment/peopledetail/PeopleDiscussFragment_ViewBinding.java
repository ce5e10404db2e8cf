/*
 * Assigns PeopleDiscussFragment's RecyclerView and RefreshLayout fields from the inflated layout
 * by id, and nulls them on unbind. Each lookup requires the view to exist with the expected type.
 */
package cn.com.telvabex.interestgroup.fragment.peopledetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;

public class PeopleDiscussFragment_ViewBinding implements Unbinder {
  private PeopleDiscussFragment target;

  @UiThread
  public PeopleDiscussFragment_ViewBinding(PeopleDiscussFragment target, View source) {
    this.target = target;

    target.rv_discuss = Utils.findRequiredViewAsType(source, R.id.rv_my_discuss, "field 'rv_discuss'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_my_discuss, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PeopleDiscussFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what lets a second unbind() detect the repeat and throw
    // IllegalStateException.
    this.target = null;

    target.rv_discuss = null;
    target.refreshLayout = null;
  }
}

/*
 * Binds SwipeMainActivity's refresh layout, list and end time fields to views by id, using the
 * window's decor view when no root is given. unbind nulls them after dropping the target.
 */
package cn.com.telvabex.interestgroup.activity.olympic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;

public class SwipeMainActivity_ViewBinding implements Unbinder {
  private SwipeMainActivity target;

  @UiThread
  public SwipeMainActivity_ViewBinding(SwipeMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SwipeMainActivity_ViewBinding(SwipeMainActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_medals, "field 'refreshLayout'", RefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_medals, "field 'recyclerView'", RecyclerView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SwipeMainActivity target = this.target;
    // The target is cleared before the fields, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.endTime = null;
  }
}

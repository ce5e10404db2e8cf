/*
 * Binds and unbinds MyBorrowBookActivity's two view fields. The constructor finds the RecyclerView
 * and RefreshLayout by id in the given root view, which is the window's decor view by default, and
 * assigns them to the target. unbind sets both fields and the stored target to null.
 */
package cn.com.telvabex.interestgroup.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;

public class MyBorrowBookActivity_ViewBinding implements Unbinder {
  private MyBorrowBookActivity target;

  @UiThread
  public MyBorrowBookActivity_ViewBinding(MyBorrowBookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyBorrowBookActivity_ViewBinding(MyBorrowBookActivity target, View source) {
    this.target = target;

    target.rvBook = Utils.findRequiredViewAsType(source, R.id.rv_book, "field 'rvBook'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_book, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBorrowBookActivity target = this.target;
    // A second unbind call fails here because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBook = null;
    target.refreshLayout = null;
  }
}

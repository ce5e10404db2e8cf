/*
 * Binds MyDiscussActivity's views with ButterKnife. The one-argument constructor searches the
 * window's decor view. The two-argument constructor finds the RecyclerView and RefreshLayout by id
 * and assigns them to rv_discuss and refreshLayout. unbind nulls both fields and its own target.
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

public class MyDiscussActivity_ViewBinding implements Unbinder {
  private MyDiscussActivity target;

  @UiThread
  public MyDiscussActivity_ViewBinding(MyDiscussActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDiscussActivity_ViewBinding(MyDiscussActivity target, View source) {
    this.target = target;

    target.rv_discuss = Utils.findRequiredViewAsType(source, R.id.rv_my_discuss, "field 'rv_discuss'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_my_discuss, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDiscussActivity target = this.target;
    // Calling unbind twice throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_discuss = null;
    target.refreshLayout = null;
  }
}

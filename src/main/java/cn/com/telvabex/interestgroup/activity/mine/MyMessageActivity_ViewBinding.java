/*
 * Binds a MyMessageActivity's message list and the refresh layout around it to its fields; unbind
 * clears both, and a second unbind throws.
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

/**
 * Binds the views of MyMessageActivity and clears them again in unbind.
 */
public class MyMessageActivity_ViewBinding implements Unbinder {
  private MyMessageActivity target;

  @UiThread
  public MyMessageActivity_ViewBinding(MyMessageActivity target) {
    // Uses the window's decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyMessageActivity_ViewBinding(MyMessageActivity target, View source) {
    // Held until unbind, so the repeat-call check can tell that a binding is spent.
    this.target = target;

    target.rv_my_message = Utils.findRequiredViewAsType(source, R.id.rv_my_message, "field 'rv_my_message'", RecyclerView.class);
    // The refresh layout's id is rl_my_message while the field is refreshLayout; a layout without
    // that id makes construction throw.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_my_message, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_my_message = null;
    target.refreshLayout = null;
  }
}

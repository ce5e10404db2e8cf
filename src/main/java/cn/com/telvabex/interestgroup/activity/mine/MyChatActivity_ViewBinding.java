/*
 * Binds MyChatActivity's views with ButterKnife. The one-argument constructor searches the
 * window's decor view. The two-argument constructor finds the RecyclerView and RefreshLayout by id
 * and stores them in the activity's fields. unbind nulls those fields and its own target, so the
 * binder no longer points at the views.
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

public class MyChatActivity_ViewBinding implements Unbinder {
  private MyChatActivity target;

  @UiThread
  public MyChatActivity_ViewBinding(MyChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyChatActivity_ViewBinding(MyChatActivity target, View source) {
    this.target = target;

    target.rvMyChat = Utils.findRequiredViewAsType(source, R.id.rv_my_chat, "field 'rvMyChat'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_my_chat, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyChatActivity target = this.target;
    // A second call to unbind throws, because the first call has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMyChat = null;
    target.refreshLayout = null;
  }
}

/*
 * Binds MyBookActivity's refresh layout, list and guide view by id, and clears those three fields
 * in unbind, which throws once the bindings have already been cleared. Each lookup is required and
 * type-checked: rl_my_book must be a RefreshLayout, rv_my_book a RecyclerView, and ll_guide a
 * FrameLayout despite its ll_ prefix. No click handlers are attached, so there are no listeners to
 * detach.
 */
package cn.com.telvabex.interestgroup.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;

public class MyBookActivity_ViewBinding implements Unbinder {
  private MyBookActivity target;

  @UiThread
  public MyBookActivity_ViewBinding(MyBookActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyBookActivity_ViewBinding(MyBookActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_my_book, "field 'refreshLayout'", RefreshLayout.class);
    target.rvActivity = Utils.findRequiredViewAsType(source, R.id.rv_my_book, "field 'rvActivity'", RecyclerView.class);
    target.guide = Utils.findRequiredViewAsType(source, R.id.ll_guide, "field 'guide'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBookActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeated unbind fail at the check above.
    this.target = null;

    target.refreshLayout = null;
    target.rvActivity = null;
    target.guide = null;
  }
}

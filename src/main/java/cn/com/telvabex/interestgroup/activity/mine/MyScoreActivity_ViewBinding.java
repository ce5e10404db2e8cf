/*
 * Fills MyScoreActivity's refreshLayout, recyclerView and tvScore by looking up elrl_score,
 * rv_score and tv_score in the given root view, which is the window's decor view for the
 * one-argument constructor. findRequiredViewAsType fails with an exception when a view is missing
 * or has another type.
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

public class MyScoreActivity_ViewBinding implements Unbinder {
  private MyScoreActivity target;

  @UiThread
  public MyScoreActivity_ViewBinding(MyScoreActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyScoreActivity_ViewBinding(MyScoreActivity target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.elrl_score, "field 'refreshLayout'", RefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_score, "field 'recyclerView'", RecyclerView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyScoreActivity target = this.target;
    // A second unbind throws IllegalStateException, because target is nulled below before the
    // fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.tvScore = null;
  }
}

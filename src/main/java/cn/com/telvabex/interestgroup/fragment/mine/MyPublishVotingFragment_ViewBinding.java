/*
 * Connects MyPublishVotingFragment's rv and rl fields to the RecyclerView and RefreshLayout found
 * by id in its view; unbind sets both to null and throws if it runs a second time.
 */
package cn.com.telvabex.interestgroup.fragment.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;

/**
 * Binds the views of MyPublishVotingFragment and clears them again in unbind.
 */
public class MyPublishVotingFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind, then null.
   */
  private MyPublishVotingFragment target;

  @UiThread
  public MyPublishVotingFragment_ViewBinding(MyPublishVotingFragment target, View source) {
    this.target = target;

    // Both lookups raise an exception when the id is absent or the view has a different class.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPublishVotingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.rl = null;
  }
}

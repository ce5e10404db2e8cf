/*
 * Binds MyActivityRecord's list and refresh layout by id, and clears them again in unbind. Both
 * lookups are required: if rv_my_activity_record is not a RecyclerView or rl_my_activity_record is
 * not a RefreshLayout, construction throws. No listeners are attached, so unbind only nulls the
 * two fields and throws if called a second time.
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

public class MyActivityRecord_ViewBinding implements Unbinder {
  private MyActivityRecord target;

  @UiThread
  public MyActivityRecord_ViewBinding(MyActivityRecord target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyActivityRecord_ViewBinding(MyActivityRecord target, View source) {
    this.target = target;

    target.rv_record = Utils.findRequiredViewAsType(source, R.id.rv_my_activity_record, "field 'rv_record'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_my_activity_record, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyActivityRecord target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_record = null;
    target.refreshLayout = null;
  }
}

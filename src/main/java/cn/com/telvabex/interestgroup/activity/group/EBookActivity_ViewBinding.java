/*
 * Finds EBookActivity's RecyclerView and RefreshLayout by id and assigns them to its fields, then
 * nulls them in unbind. Without an explicit root it searches the window's decor view. A second
 * unbind throws, because the first one clears the target.
 */
package cn.com.telvabex.interestgroup.activity.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;

public class EBookActivity_ViewBinding implements Unbinder {
  private EBookActivity target;

  @UiThread
  public EBookActivity_ViewBinding(EBookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EBookActivity_ViewBinding(EBookActivity target, View source) {
    this.target = target;

    target.rv_ebook = Utils.findRequiredViewAsType(source, R.id.rv_ebook, "field 'rv_ebook'", RecyclerView.class);
    // Both views are required. A layout without rl_ebook, or with a view of another type there,
    // fails here with the field named.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_ebook, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EBookActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_ebook = null;
    target.refreshLayout = null;
  }
}

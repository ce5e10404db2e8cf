/*
 * Fills BirthdayManageActivity's rvMonth with the RecyclerView found under the source view, which
 * defaults to the activity's decor view, and clears it on unbind. A missing or mistyped view fails
 * during construction. unbind may run only once, because a cleared target makes the second call
 * throw.
 */
package cn.com.telvabex.interestgroup.activity.mine.labour;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telvabex.interestgroup.R;

public class BirthdayManageActivity_ViewBinding implements Unbinder {
  private BirthdayManageActivity target;

  @UiThread
  public BirthdayManageActivity_ViewBinding(BirthdayManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BirthdayManageActivity_ViewBinding(BirthdayManageActivity target, View source) {
    this.target = target;

    target.rvMonth = Utils.findRequiredViewAsType(source, R.id.rv_month, "field 'rvMonth'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BirthdayManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMonth = null;
  }
}

/*
 * Fills BirthdayPeopleActivity's grid, month title and refresh layout fields with views found by
 * id under a source view, which defaults to the activity's decor view. Each lookup throws if its
 * view is absent or of another type. unbind sets the three fields to null, which is what the
 * activity's null checks on refreshLayout guard against. A second unbind throws because target is
 * already cleared.
 */
package cn.com.telvabex.interestgroup.activity.mine.labour;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;

public class BirthdayPeopleActivity_ViewBinding implements Unbinder {
  private BirthdayPeopleActivity target;

  @UiThread
  public BirthdayPeopleActivity_ViewBinding(BirthdayPeopleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BirthdayPeopleActivity_ViewBinding(BirthdayPeopleActivity target, View source) {
    this.target = target;

    target.rvBirthdayPeople = Utils.findRequiredViewAsType(source, R.id.rv_birthday_people, "field 'rvBirthdayPeople'", RecyclerView.class);
    target.tvMonthTitle = Utils.findRequiredViewAsType(source, R.id.tv_month_title, "field 'tvMonthTitle'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_birthday_people, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BirthdayPeopleActivity target = this.target;
    // target is nulled first, so it serves as the marker that bindings were cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBirthdayPeople = null;
    target.tvMonthTitle = null;
    target.refreshLayout = null;
  }
}

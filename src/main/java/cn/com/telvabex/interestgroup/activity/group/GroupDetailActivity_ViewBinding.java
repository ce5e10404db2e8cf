/*
 * Connects GroupDetailActivity's annotated fields to views in its layout and routes join-button
 * clicks to joinClick. The constructor looks up each required view in source and casts it to the
 * field's type. unbind nulls those fields and removes the click listener, which is why the
 * activity's callbacks check for null views.
 */
package cn.com.telvabex.interestgroup.activity.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;

public class GroupDetailActivity_ViewBinding implements Unbinder {
  private GroupDetailActivity target;

  private View btnJoinView;

  @UiThread
  public GroupDetailActivity_ViewBinding(GroupDetailActivity target) {
    // With no source given, views are searched from the window's decor view, which spans the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupDetailActivity_ViewBinding(final GroupDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tv_notes2 = Utils.findRequiredViewAsType(source, R.id.tv_notes2, "field 'tv_notes2'", TextView.class);
    target.groupDes = Utils.findRequiredViewAsType(source, R.id.group_des, "field 'groupDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_join, "field 'btnJoin' and method 'joinClick'");
    target.btnJoin = Utils.castView(view, R.id.btn_join, "field 'btnJoin'", Button.class);
    // The button is kept so unbind can take its listener off.
    btnJoinView = view;
    // Butter Knife's DebouncingOnClickListener ignores a click that comes straight after another,
    // before it calls joinClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.joinClick(p0);
      }
    });
    target.memberNum = Utils.findRequiredViewAsType(source, R.id.member_num, "field 'memberNum'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.elrl_group_detail, "field 'refreshLayout'", RefreshLayout.class);
    target.rv_group = Utils.findRequiredViewAsType(source, R.id.rv_group_people, "field 'rv_group'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupDetailActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_notes2 = null;
    target.groupDes = null;
    target.btnJoin = null;
    target.memberNum = null;
    target.refreshLayout = null;
    target.rv_group = null;

    // Removing the listener stops a late click from reaching an activity whose fields are already
    // null.
    btnJoinView.setOnClickListener(null);
    btnJoinView = null;
  }
}

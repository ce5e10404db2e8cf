/*
 * Wires MineLabourFragment to the shared profile layout: grid, round avatar and name text, with
 * taps on the profile row going to myDetail(View). The row is kept only in this binding so its
 * listener can be removed in unbind(), which clears the three fields and throws on a second call.
 */
package cn.com.telvabex.interestgroup.fragment.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telvabex.interestgroup.R;
import com.github.siyamed.shapeimageview.CircularImageView;

/**
 * Binds the views and click listeners of MineLabourFragment and clears them again in unbind.
 */
public class MineLabourFragment_ViewBinding implements Unbinder {
  private MineLabourFragment target;

  private View llMineDetailPeopleView;

  @UiThread
  public MineLabourFragment_ViewBinding(final MineLabourFragment target, View source) {
    this.target = target;

    View view;
    target.rv_mine = Utils.findRequiredViewAsType(source, R.id.rv_mine, "field 'rv_mine'", RecyclerView.class);
    target.civ_mine_head = Utils.findRequiredViewAsType(source, R.id.civ_mine_head, "field 'civ_mine_head'", CircularImageView.class);
    target.tv_mine_name = Utils.findRequiredViewAsType(source, R.id.tv_mine_name, "field 'tv_mine_name'", TextView.class);
    // The row has no field on the target, only a method, but it is still required, so a layout
    // without it fails at bind time.
    view = Utils.findRequiredView(source, R.id.ll_mine_detail_people, "method 'myDetail'");
    llMineDetailPeopleView = view;
    // The debounce drops further taps until the next frame, so one tap opens the detail page once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.myDetail(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineLabourFragment target = this.target;
    // Throws on a repeated unbind instead of clearing views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_mine = null;
    target.civ_mine_head = null;
    target.tv_mine_name = null;

    // Detaching the listener lets the row stop calling into a fragment whose views have been
    // released.
    llMineDetailPeopleView.setOnClickListener(null);
    llMineDetailPeopleView = null;
  }
}

/*
 * Wires VoteFragment to its inflated layout. The constructor finds the refresh layout and the vote
 * list and binds two buttons, and both buttons call the same onClick(View), which gets the tapped
 * button and so can tell them apart by id. unbind() nulls the four fields, detaches both
 * listeners, and throws if it is called a second time.
 */
package cn.com.telvabex.interestgroup.fragment.bridge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;

/**
 * Binds the views and click listeners of VoteFragment and clears them again in unbind.
 */
public class VoteFragment_ViewBinding implements Unbinder {
  private VoteFragment target;

  /**
   * The raw button views are kept so their listeners can still be removed after the target's typed
   * fields are nulled.
   */
  private View btnDealView;

  private View btnUndealView;

  @UiThread
  public VoteFragment_ViewBinding(final VoteFragment target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_vote, "field 'refreshLayout'", RefreshLayout.class);
    target.rvVote = Utils.findRequiredViewAsType(source, R.id.rv_vote, "field 'rvVote'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_deal, "field 'btnDeal' and method 'onClick'");
    target.btnDeal = Utils.castView(view, R.id.btn_deal, "field 'btnDeal'", Button.class);
    btnDealView = view;
    // Passes the clicked view on, so the shared handler can branch on its id; the debounce drops
    // repeat taps within one frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The same local variable is reused for the second button; the first one is already stored in
    // btnDealView, so nothing is lost.
    view = Utils.findRequiredView(source, R.id.btn_undeal, "field 'btnUndeal' and method 'onClick'");
    target.btnUndeal = Utils.castView(view, R.id.btn_undeal, "field 'btnUndeal'", Button.class);
    btnUndealView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VoteFragment target = this.target;
    // The target is read once and then cleared, so a second unbind throws instead of clearing the
    // views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rvVote = null;
    target.btnDeal = null;
    target.btnUndeal = null;

    btnDealView.setOnClickListener(null);
    btnDealView = null;
    btnUndealView.setOnClickListener(null);
    btnUndealView = null;
  }
}

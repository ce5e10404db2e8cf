/*
 * Binds only TicketDialog's close button to closeClick. Unlike the other dialogs it sets no view
 * fields, so unbind only detaches the listener.
 */
package cn.com.telvabex.interestgroup.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telvabex.interestgroup.R;

public class TicketDialog_ViewBinding implements Unbinder {
  private TicketDialog target;

  private View view2131296547;

  @UiThread
  public TicketDialog_ViewBinding(TicketDialog target) {
    // Lookups use the window's decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TicketDialog_ViewBinding(final TicketDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no ib_close view.
    view = Utils.findRequiredView(source, R.id.ib_close, "method 'closeClick'");
    view2131296547 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketDialog target = this.target;
    // A second unbind throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131296547.setOnClickListener(null);
    view2131296547 = null;
  }
}

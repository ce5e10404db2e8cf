/*
 * Connects a CancelBookDialog to its views. It looks up the title text view and the cancel and
 * close buttons, routes button clicks to cancelClick and closeClick, and undoes all of this in
 * unbind. The two button views are kept in fields only so that unbind can detach their listeners.
 */
package cn.com.telvabex.interestgroup.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telvabex.interestgroup.R;

public class CancelBookDialog_ViewBinding implements Unbinder {
  private CancelBookDialog target;

  private View view2131296356;

  private View view2131296547;

  @UiThread
  public CancelBookDialog_ViewBinding(CancelBookDialog target) {
    // Uses the window's decor view as the root from which every id is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CancelBookDialog_ViewBinding(final CancelBookDialog target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'cancelClick'");
    view2131296356 = view;
    // The debouncing listener ignores further clicks until a reset posted on the main thread has
    // run, so clicks that come in quick succession are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelClick(p0);
      }
    });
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
    CancelBookDialog target = this.target;
    // target is cleared before anything else, so a second unbind call throws here instead of
    // clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;

    view2131296356.setOnClickListener(null);
    view2131296356 = null;
    view2131296547.setOnClickListener(null);
    view2131296547 = null;
  }
}

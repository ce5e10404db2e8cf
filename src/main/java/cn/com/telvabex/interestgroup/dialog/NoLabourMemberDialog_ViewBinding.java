/*
 * Wires a NoLabourMemberDialog to its layout. It fills tvContent and btnApply, routes button
 * clicks to onClick and close clicks to closeClick, and in unbind clears both fields and removes
 * both listeners. The clickable views are kept in fields only so that unbind can reach them.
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

public class NoLabourMemberDialog_ViewBinding implements Unbinder {
  private NoLabourMemberDialog target;

  private View view2131296353;

  private View view2131296547;

  @UiThread
  public NoLabourMemberDialog_ViewBinding(NoLabourMemberDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoLabourMemberDialog_ViewBinding(final NoLabourMemberDialog target, View source) {
    this.target = target;

    View view;
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    // btn_apply is both a field and a click target, so a single lookup is cast to TextView for the
    // field and also receives the listener. A missing view, or one that is not a TextView, fails
    // here.
    view = Utils.findRequiredView(source, R.id.btn_apply, "field 'btnApply' and method 'onClick'");
    target.btnApply = Utils.castView(view, R.id.btn_apply, "field 'btnApply'", TextView.class);
    view2131296353 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClick takes no argument, so the clicked view is dropped.
        target.onClick();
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
    NoLabourMemberDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
    target.btnApply = null;

    view2131296353.setOnClickListener(null);
    view2131296353 = null;
    view2131296547.setOnClickListener(null);
    view2131296547 = null;
  }
}

/*
 * Wires a RuleDialog to its layout. It fills the three rule text fields and the llRule container,
 * sends close clicks to closeClick, and in unbind clears those four fields and detaches the close
 * listener.
 */
package cn.com.telvabex.interestgroup.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telvabex.interestgroup.R;

public class RuleDialog_ViewBinding implements Unbinder {
  private RuleDialog target;

  private View view2131296547;

  @UiThread
  public RuleDialog_ViewBinding(RuleDialog target) {
    // Searches from the window's decor view, so any id in the content view can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RuleDialog_ViewBinding(final RuleDialog target, View source) {
    this.target = target;

    View view;
    target.ruleTime = Utils.findRequiredViewAsType(source, R.id.step_rule_time, "field 'ruleTime'", TextView.class);
    target.ruleAddress = Utils.findRequiredViewAsType(source, R.id.step_rule_address, "field 'ruleAddress'", TextView.class);
    target.ruleSpeed = Utils.findRequiredViewAsType(source, R.id.step_rule_speed, "field 'ruleSpeed'", TextView.class);
    // A missing id, or a view of another type, fails here at bind time instead of leaving a null
    // field.
    target.llRule = Utils.findRequiredViewAsType(source, R.id.ll_rule, "field 'llRule'", LinearLayout.class);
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
    RuleDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before anything else, so a second unbind throws instead of clearing the
    // views twice.
    this.target = null;

    target.ruleTime = null;
    target.ruleAddress = null;
    target.ruleSpeed = null;
    target.llRule = null;

    view2131296547.setOnClickListener(null);
    view2131296547 = null;
  }
}

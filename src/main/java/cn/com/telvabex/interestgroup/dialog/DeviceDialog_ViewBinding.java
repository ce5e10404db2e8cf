/*
 * Wires a DeviceDialog to its layout. It assigns the two spinner fields, sends clicks on the close
 * and confirm buttons to closeClick and yes, and in unbind clears the spinner fields and detaches
 * both listeners. The button views are held in fields only for unbind.
 */
package cn.com.telvabex.interestgroup.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telvabex.interestgroup.R;

public class DeviceDialog_ViewBinding implements Unbinder {
  private DeviceDialog target;

  private View view2131296547;

  private View view2131296361;

  @UiThread
  public DeviceDialog_ViewBinding(DeviceDialog target) {
    // The decor view covers the whole window, so every id is searched from its root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceDialog_ViewBinding(final DeviceDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once if the id is missing or the view is not a Spinner, instead of
    // leaving a null field.
    target.sp_device_name = Utils.findRequiredViewAsType(source, R.id.sp_device_name, "field 'sp_device_name'", Spinner.class);
    target.sp_device_function = Utils.findRequiredViewAsType(source, R.id.sp_device_function, "field 'sp_device_function'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.ib_close, "method 'closeClick'");
    view2131296547 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_device_dialog_yes, "method 'yes'");
    view2131296361 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.yes(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the other fields, so any later unbind call throws
    // IllegalStateException.
    this.target = null;

    target.sp_device_name = null;
    target.sp_device_function = null;

    view2131296547.setOnClickListener(null);
    view2131296547 = null;
    view2131296361.setOnClickListener(null);
    view2131296361 = null;
  }
}

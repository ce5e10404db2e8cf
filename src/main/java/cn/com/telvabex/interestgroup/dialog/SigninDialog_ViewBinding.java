/*
 * Binds SigninDialog's icon and message views and its close button, and clears them again in
 * unbind.
 */
package cn.com.telvabex.interestgroup.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telvabex.interestgroup.R;

public class SigninDialog_ViewBinding implements Unbinder {
  private SigninDialog target;

  private View view2131296547;

  @UiThread
  public SigninDialog_ViewBinding(SigninDialog target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SigninDialog_ViewBinding(final SigninDialog target, View source) {
    this.target = target;

    View view;
    // Throws if a required view is absent or is not of the expected type.
    target.ivSign = Utils.findRequiredViewAsType(source, R.id.iv_signin, "field 'ivSign'", ImageView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ib_close, "method 'closeClick'");
    view2131296547 = view;
    // The debouncing listener drops repeated clicks that come in quick succession.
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
    SigninDialog target = this.target;
    // Unbinding twice throws, because the first call sets target to null and this check catches
    // it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSign = null;
    target.tvContent = null;

    // Detaching the listener drops its reference to the dialog.
    view2131296547.setOnClickListener(null);
    view2131296547 = null;
  }
}

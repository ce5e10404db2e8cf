/*
 * Attaches LoginActivity's phone and password inputs to its fields and wires the register,
 * forgot-password and login buttons to regClick, forgetClick and login. unbind clears the two
 * fields and the three listeners.
 */
package cn.com.telvabex.interestgroup.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telvabex.interestgroup.R;

/**
 * Binds the views and click listeners of LoginActivity and clears them again in unbind.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View btnRegView;

  private View btnForgetView;

  private View btnLoginView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // et_login_tel must be an AutoCompleteTextView in the layout; if it is a plain EditText, the
    // typed lookup throws IllegalStateException.
    target.et_tel = Utils.findRequiredViewAsType(source, R.id.et_login_tel, "field 'et_tel'", AutoCompleteTextView.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_login_password, "field 'et_password'", EditText.class);
    // The three buttons are bound by method only, so the activity has no fields for them, and
    // these binding fields are the only references that unbind uses.
    view = Utils.findRequiredView(source, R.id.btn_reg, "method 'regClick'");
    btnRegView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.regClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forget_password, "method 'forgetClick'");
    btnForgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'login'");
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind finds target null and throws, because the first call cleared it before
    // touching anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_tel = null;
    target.et_password = null;

    // Detaching each listener drops the anonymous object that captured target, so the button views
    // no longer lead back to the activity.
    btnRegView.setOnClickListener(null);
    btnRegView = null;
    btnForgetView.setOnClickListener(null);
    btnForgetView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}

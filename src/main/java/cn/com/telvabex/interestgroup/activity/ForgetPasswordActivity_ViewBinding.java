/*
 * Connects ForgetPasswordActivity's form to a view tree: four LinearLayout sections, the phone,
 * picture-code, SMS-code and password inputs, and a verify-info label. Three views also get
 * listeners that pass taps to regClick, sendClick and picVerClick. The constructor does every
 * lookup in one pass on the UI thread. unbind undoes this by nulling the activity fields first and
 * then removing each listener through the views kept here.
 */
package cn.com.telvabex.interestgroup.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telvabex.interestgroup.R;

/**
 * Binds the views and click listeners of ForgetPasswordActivity and clears them again in unbind.
 */
public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  /**
   * btnRegView, btnSendVerifyView and ivVerifyView keep the clickable views themselves, so unbind
   * can still detach their listeners after the matching activity fields are cleared.
   */
  private View btnRegView;

  private View btnSendVerifyView;

  private View ivVerifyView;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    // Uses the window's decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because each anonymous listener below captures it and passes the tapped view
   * on as p0.
   */
  @UiThread
  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.llTel = Utils.findRequiredViewAsType(source, R.id.ll_tel, "field 'llTel'", LinearLayout.class);
    target.llCode = Utils.findRequiredViewAsType(source, R.id.ll_code, "field 'llCode'", LinearLayout.class);
    target.llPassword = Utils.findRequiredViewAsType(source, R.id.ll_password, "field 'llPassword'", LinearLayout.class);
    target.llSmile = Utils.findRequiredViewAsType(source, R.id.ll_smile, "field 'llSmile'", LinearLayout.class);
    // One lookup serves both the btnReg field and the regClick listener, so the description names
    // both and a missing id reports them together.
    view = Utils.findRequiredView(source, R.id.btn_reg, "field 'btnReg' and method 'regClick'");
    target.btnReg = Utils.castView(view, R.id.btn_reg, "field 'btnReg'", Button.class);
    btnRegView = view;
    // DebouncingOnClickListener passes a tap to doClick only while no other debounced click is
    // pending re-enable on the main thread, so a fast double tap yields one regClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.regClick(p0);
      }
    });
    target.etTel = Utils.findRequiredViewAsType(source, R.id.et_tel, "field 'etTel'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send_verify, "field 'btnSend' and method 'sendClick'");
    target.btnSend = Utils.castView(view, R.id.btn_send_verify, "field 'btnSend'", Button.class);
    btnSendVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendClick(p0);
      }
    });
    // The picture-code image is itself clickable, and picVerClick receives it as p0.
    view = Utils.findRequiredView(source, R.id.iv_verify, "field 'ivVerify' and method 'picVerClick'");
    target.ivVerify = Utils.castView(view, R.id.iv_verify, "field 'ivVerify'", ImageView.class);
    ivVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.picVerClick(p0);
      }
    });
    target.etPicVc = Utils.findRequiredViewAsType(source, R.id.et_picture_verify_code, "field 'etPicVc'", EditText.class);
    target.etVc = Utils.findRequiredViewAsType(source, R.id.et_verify_code, "field 'etVc'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etRePassword = Utils.findRequiredViewAsType(source, R.id.et_repassword, "field 'etRePassword'", EditText.class);
    target.tvVerifyInfo = Utils.findRequiredViewAsType(source, R.id.tv_verify_info, "field 'tvVerifyInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // The check runs before anything is cleared, so a second unbind fails with this message
    // instead of a NullPointerException on the emptied fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llTel = null;
    target.llCode = null;
    target.llPassword = null;
    target.llSmile = null;
    target.btnReg = null;
    target.etTel = null;
    target.btnSend = null;
    target.ivVerify = null;
    target.etPicVc = null;
    target.etVc = null;
    target.etPassword = null;
    target.etRePassword = null;
    target.tvVerifyInfo = null;

    // Listeners are removed only after the fields are nulled; until here the stored views still
    // keep the listeners, and through them the activity, reachable.
    btnRegView.setOnClickListener(null);
    btnRegView = null;
    btnSendVerifyView.setOnClickListener(null);
    btnSendVerifyView = null;
    ivVerifyView.setOnClickListener(null);
    ivVerifyView = null;
  }
}

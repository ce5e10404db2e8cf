/*
 * Wires StepActivity's ButterKnife fields and click handlers. The constructor finds each view by
 * id under the given root, stores it in the matching field, and routes clicks on the
 * effective-step text, the start button and the total-step layout to target.onClick. unbind
 * reverses this by nulling the fields and detaching the listeners. It may run only once; a second
 * call throws IllegalStateException.
 */
package cn.com.telvabex.interestgroup.activity.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telvabex.interestgroup.R;

import com.github.siyamed.shapeimageview.RoundedImageView;

public class StepActivity_ViewBinding implements Unbinder {
  private StepActivity target;

  /**
   * Kept only so unbind can detach the click listeners from these views.
   */
  private View tvEffectiveStepView;
  private View btnBeginWalkingView;
  private View llTotleStepView;

  @UiThread
  public StepActivity_ViewBinding(StepActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StepActivity_ViewBinding(final StepActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, naming the
    // field in the message.
    target.llSign = Utils.findRequiredViewAsType(source, R.id.ll_step_sign, "field 'llSign'", LinearLayout.class);
    target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_step_main, "field 'llMain'", LinearLayout.class);
    target.ruleTime = Utils.findRequiredViewAsType(source, R.id.step_rule_time, "field 'ruleTime'", TextView.class);
    target.ruleAddress = Utils.findRequiredViewAsType(source, R.id.step_rule_address, "field 'ruleAddress'", TextView.class);
    target.ruleSpeed = Utils.findRequiredViewAsType(source, R.id.step_rule_speed, "field 'ruleSpeed'", TextView.class);
    target.activityName = Utils.findRequiredViewAsType(source, R.id.tv_activity_name, "field 'activityName'", TextView.class);
    target.activityBooking = Utils.findRequiredViewAsType(source, R.id.btn_booking, "field 'activityBooking'", Button.class);
    target.activityImg = Utils.findRequiredViewAsType(source, R.id.riv_activity_img, "field 'activityImg'", RoundedImageView.class);
    target.tvTotleStep = Utils.findRequiredViewAsType(source, R.id.tv_totle_step, "field 'tvTotleStep'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_effective_step, "field 'tvEffectiveStep' and method 'onClick'");
    target.tvEffectiveStep = Utils.castView(view, R.id.tv_effective_step, "field 'tvEffectiveStep'", TextView.class);
    tvEffectiveStepView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // first, so a double tap does not open the next screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvStepCount = Utils.findRequiredViewAsType(source, R.id.tv_step_count, "field 'tvStepCount'", TextView.class);
    target.tvStepDuration = Utils.findRequiredViewAsType(source, R.id.tv_step_all_duration, "field 'tvStepDuration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_begin_walking, "field 'btnBeginWalking' and method 'onClick'");
    target.btnBeginWalking = Utils.castView(view, R.id.btn_begin_walking, "field 'btnBeginWalking'", Button.class);
    btnBeginWalkingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_totle_step has no field; it is looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.ll_totle_step, "method 'onClick'");
    llTotleStepView = view;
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
    StepActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSign = null;
    target.llMain = null;
    target.ruleTime = null;
    target.ruleAddress = null;
    target.ruleSpeed = null;
    target.activityName = null;
    target.activityBooking = null;
    target.activityImg = null;
    target.tvTotleStep = null;
    target.tvEffectiveStep = null;
    target.tvStepCount = null;
    target.tvStepDuration = null;
    target.btnBeginWalking = null;

    // The listeners are removed so the views no longer hold a reference to the activity.
    tvEffectiveStepView.setOnClickListener(null);
    tvEffectiveStepView = null;
    btnBeginWalkingView.setOnClickListener(null);
    btnBeginWalkingView = null;
    llTotleStepView.setOnClickListener(null);
    llTotleStepView = null;
  }
}

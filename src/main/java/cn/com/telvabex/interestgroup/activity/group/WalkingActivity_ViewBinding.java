/*
 * Connects WalkingActivity's views and click handlers. The constructor looks up each view by id
 * under the root view, stores it in the matching activity field, and routes clicks on four views
 * to activity methods through DebouncingOnClickListener. Those four clickable views are also kept
 * in fields on this object. That lets unbind detach their listeners after it has nulled the
 * activity's fields. unbind may run only once.
 */
package cn.com.telvabex.interestgroup.activity.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.view.WaveView;

import pl.droidsonroids.gif.GifImageView;

public class WalkingActivity_ViewBinding implements Unbinder {
  private WalkingActivity target;

  /**
   * Kept only so that unbind can remove the click listeners; btn_start and btn_stop have no field
   * on the activity at all.
   */
  private View ibLockView;
  private View tvAlertView;
  private View btnStartView;
  private View btnStopView;

  @UiThread
  public WalkingActivity_ViewBinding(WalkingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalkingActivity_ViewBinding(final WalkingActivity target, View source) {
    this.target = target;

    View view;
    target.layout = Utils.findRequiredViewAsType(source, R.id.walking_container, "field 'layout'", RelativeLayout.class);
    // Looks the view up untyped first, because the same view serves both as the typed ibLock field
    // and as the click target. The text names both bindings for the error raised when the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.ib_lock, "field 'ibLock' and method 'lockClick'");
    target.ibLock = Utils.castView(view, R.id.ib_lock, "field 'ibLock'", ImageButton.class);
    ibLockView = view;
    // ButterKnife's debouncing listener drops clicks that arrive before the previous one has been
    // fully handled, so a quick double tap reaches lockClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lockClick();
      }
    });
    // Same two-step pattern as ib_lock: tvAlert is both a typed field and the view whose clicks
    // call lockTvClick.
    view = Utils.findRequiredView(source, R.id.tv_alert, "field 'tvAlert' and method 'lockTvClick'");
    target.tvAlert = Utils.castView(view, R.id.tv_alert, "field 'tvAlert'", TextView.class);
    tvAlertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lockTvClick();
      }
    });
    // llStart and llStop are stored as plain View, so no cast or type check is applied.
    target.llStart = Utils.findRequiredView(source, R.id.ll_start, "field 'llStart'");
    target.llStop = Utils.findRequiredView(source, R.id.ll_stop, "field 'llStop'");
    target.stepNum = Utils.findRequiredViewAsType(source, R.id.tv_step_num, "field 'stepNum'", TextView.class);
    target.stepDuration = Utils.findRequiredViewAsType(source, R.id.tv_step_duration, "field 'stepDuration'", TextView.class);
    target.gifView = Utils.findRequiredViewAsType(source, R.id.giv_step, "field 'gifView'", GifImageView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tv_start, "field 'tvStart'", TextView.class);
    target.ivStart = Utils.findRequiredViewAsType(source, R.id.iv_start, "field 'ivStart'", ImageView.class);
    target.stv = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'stv'", WaveView.class);
    // btn_start is bound to a method only, so its view is kept here but never assigned to the
    // activity.
    view = Utils.findRequiredView(source, R.id.btn_start, "method 'startClick'");
    btnStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_stop, "method 'stopClick'");
    btnStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // stopClick receives the clicked view, unlike the other three handlers, which take no
        // argument.
        target.stopClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalkingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layout = null;
    target.ibLock = null;
    target.tvAlert = null;
    target.llStart = null;
    target.llStop = null;
    target.stepNum = null;
    target.stepDuration = null;
    target.gifView = null;
    target.tvStart = null;
    target.ivStart = null;
    target.stv = null;

    // All four view references were set in the constructor, so they are non-null here on the first
    // and only allowed call.
    ibLockView.setOnClickListener(null);
    ibLockView = null;
    tvAlertView.setOnClickListener(null);
    tvAlertView = null;
    btnStartView.setOnClickListener(null);
    btnStartView = null;
    btnStopView.setOnClickListener(null);
    btnStopView = null;
  }
}

/*
 * Looks up the required SurfaceView sv_capture under the given root view and stores it in the
 * activity's svCapture field. unbind clears that field and the held target, so a second unbind
 * throws.
 */
package cn.com.telvabex.interestgroup.activity.mian;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telvabex.interestgroup.R;

/**
 * Binds the views of CaptureActivity and clears them again in unbind.
 */
public class CaptureActivity_ViewBinding implements Unbinder {
  private CaptureActivity target;

  @UiThread
  public CaptureActivity_ViewBinding(CaptureActivity target) {
    // Without an explicit root, the search covers the activity's whole window through its decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CaptureActivity_ViewBinding(CaptureActivity target, View source) {
    this.target = target;

    // With findRequiredViewAsType, a view that is missing or of the wrong type fails here instead
    // of later.
    target.svCapture = Utils.findRequiredViewAsType(source, R.id.sv_capture, "field 'svCapture'", SurfaceView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CaptureActivity target = this.target;
    // target is nulled on the first unbind, so this guard rejects a repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.svCapture = null;
  }
}

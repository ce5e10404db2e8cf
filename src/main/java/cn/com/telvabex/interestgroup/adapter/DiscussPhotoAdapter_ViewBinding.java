/*
 * Fills the rv_message field of a DiscussPhotoAdapter from a source view, and clears it again in
 * unbind, following ButterKnife's Unbinder contract.
 */
package cn.com.telvabex.interestgroup.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telvabex.interestgroup.R;

public class DiscussPhotoAdapter_ViewBinding implements Unbinder {
  private DiscussPhotoAdapter target;

  @UiThread
  public DiscussPhotoAdapter_ViewBinding(DiscussPhotoAdapter target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when rv_discuss_img is missing from source, and names the field
    // in its message.
    target.rv_message = Utils.findRequiredViewAsType(source, R.id.rv_discuss_img, "field 'rv_message'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscussPhotoAdapter target = this.target;
    // The first unbind clears target, so any second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_message = null;
  }
}

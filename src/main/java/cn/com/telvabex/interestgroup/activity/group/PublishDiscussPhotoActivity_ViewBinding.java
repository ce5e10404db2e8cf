/*
 * Binds the SmoothImageView of PublishDiscussPhotoActivity to its field by view id and clears the
 * field again on unbind. The one-argument constructor searches from the activity window's decor
 * view, and the lookup throws if the view is missing or has another type.
 */
package cn.com.telvabex.interestgroup.activity.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telvabex.enersunlibrary.view.SmoothImageView;
import cn.com.telvabex.interestgroup.R;

public class PublishDiscussPhotoActivity_ViewBinding implements Unbinder {
  private PublishDiscussPhotoActivity target;

  @UiThread
  public PublishDiscussPhotoActivity_ViewBinding(PublishDiscussPhotoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishDiscussPhotoActivity_ViewBinding(PublishDiscussPhotoActivity target, View source) {
    this.target = target;

    target.mSmoothImageView = Utils.findRequiredViewAsType(source, R.id.images_detail_smooth_image, "field 'mSmoothImageView'", SmoothImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishDiscussPhotoActivity target = this.target;
    // target is nulled right after this check, so a second unbind call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmoothImageView = null;
  }
}

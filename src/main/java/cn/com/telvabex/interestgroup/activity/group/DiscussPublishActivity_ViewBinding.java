/*
 * Looks up three views of a DiscussPublishActivity in a view tree, assigns them to the activity's
 * fields, and sets them back to null on unbind. The one-argument constructor searches the window's
 * decor view. Unbind works once only: it clears the stored target first, and a second call throws.
 */
package cn.com.telvabex.interestgroup.activity.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telvabex.interestgroup.R;

public class DiscussPublishActivity_ViewBinding implements Unbinder {
  private DiscussPublishActivity target;

  @UiThread
  public DiscussPublishActivity_ViewBinding(DiscussPublishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiscussPublishActivity_ViewBinding(DiscussPublishActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found, and its message names the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_publish, "field 'recyclerView'", RecyclerView.class);
    target.btnFace = Utils.findRequiredViewAsType(source, R.id.ib_face, "field 'btnFace'", ImageButton.class);
    target.etPublish = Utils.findRequiredViewAsType(source, R.id.et_publish, "field 'etPublish'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscussPublishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.btnFace = null;
    target.etPublish = null;
  }
}

/*
 * Binds the views of an ApplyTransferLabourActivity to its fields and routes clicks on its two
 * layout rows to the activity's onClick methods. The constructor finds each required view by id
 * under a root view, casts it to the field's type and stores it on the target. It keeps its own
 * references to the clickable views so that unbind can remove their listeners later. unbind works
 * only once, because it clears the target that a second call checks for.
 */
package cn.com.telvabex.interestgroup.activity.labour;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telvabex.interestgroup.R;

public class ApplyTransferLabourActivity_ViewBinding implements Unbinder {
  private ApplyTransferLabourActivity target;

  private View llLabourView;

  private View llLabourMemberView;

  @UiThread
  public ApplyTransferLabourActivity_ViewBinding(ApplyTransferLabourActivity target) {
    // Without an explicit root, lookups search the activity window's decor view, which holds the
    // whole content hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyTransferLabourActivity_ViewBinding(final ApplyTransferLabourActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvLabour = Utils.findRequiredViewAsType(source, R.id.tv_labour, "field 'tvLabour'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_labour, "field 'llLabour' and method 'onClick'");
    target.llLabour = Utils.castView(view, R.id.ll_labour, "field 'llLabour'", LinearLayout.class);
    // Kept here as well as on the target, so that unbind can still detach the listener after it
    // has nulled the target's field.
    llLabourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvLabourMember = Utils.findRequiredViewAsType(source, R.id.tv_labour_member, "field 'tvLabourMember'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_labour_member, "field 'llLabourMember', method 'onClick', and method 'onClick'");
    target.llLabourMember = Utils.castView(view, R.id.ll_labour_member, "field 'llLabourMember'", LinearLayout.class);
    llLabourMemberView = view;
    // A click on this row calls onClick(View) first and then the no-argument onClick, in that
    // order.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyTransferLabourActivity target = this.target;
    // The target is nulled just below, so a second unbind fails here instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLabour = null;
    target.llLabour = null;
    target.tvLabourMember = null;
    target.llLabourMember = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // no longer reach it.
    llLabourView.setOnClickListener(null);
    llLabourView = null;
    llLabourMemberView.setOnClickListener(null);
    llLabourMemberView = null;
  }
}

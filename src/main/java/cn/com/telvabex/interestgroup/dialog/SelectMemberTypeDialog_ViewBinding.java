/*
 * Connects the close, normal and professional buttons of a SelectMemberTypeDialog to closeClick,
 * normalClick and professionalClick. It binds no fields, so the three stored views exist only so
 * that unbind can remove their listeners.
 */
package cn.com.telvabex.interestgroup.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telvabex.interestgroup.R;

public class SelectMemberTypeDialog_ViewBinding implements Unbinder {
  private SelectMemberTypeDialog target;

  private View view2131296547;

  private View view2131296366;

  private View view2131296367;

  @UiThread
  public SelectMemberTypeDialog_ViewBinding(SelectMemberTypeDialog target) {
    // The decor view is the root searched for all three button ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectMemberTypeDialog_ViewBinding(final SelectMemberTypeDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ib_close, "method 'closeClick'");
    view2131296547 = view;
    // Debounced listeners ignore further clicks until a reset posted on the main thread has run,
    // so clicks in quick succession are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_normal, "method 'normalClick'");
    view2131296366 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.normalClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_professional, "method 'professionalClick'");
    view2131296367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.professionalClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // With no bound fields to clear, target is checked and nulled directly, without a local copy;
    // a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296547.setOnClickListener(null);
    view2131296547 = null;
    view2131296366.setOnClickListener(null);
    view2131296366 = null;
    view2131296367.setOnClickListener(null);
    view2131296367 = null;
  }
}

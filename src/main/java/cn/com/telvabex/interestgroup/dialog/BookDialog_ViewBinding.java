/*
 * Connects BookDialog's fields and click handlers to the views under a given root, and undoes this
 * in unbind. The one-argument constructor passes the window's decor view to the two-argument one.
 * The two-argument constructor looks up each view by id, stores the text views, image and button
 * in the dialog, and attaches debounced listeners to the join and close buttons. It keeps those
 * two views so that unbind can detach the listeners later.
 */
package cn.com.telvabex.interestgroup.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telvabex.interestgroup.R;

/**
 * Binds the views and click listeners of BookDialog and clears them again in unbind.
 */
public class BookDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which also uses it as the sign that the bindings are still live.
   */
  private BookDialog target;

  /**
   * Kept only so that unbind can remove its click listener.
   */
  private View btnDialogJoinView;

  private View ibCloseView;

  @UiThread
  public BookDialog_ViewBinding(BookDialog target) {
    // Uses the window's decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookDialog_ViewBinding(final BookDialog target, View source) {
    this.target = target;

    View view;
    // Butter Knife throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_book_state, "field 'tvState'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.ivBook = Utils.findRequiredViewAsType(source, R.id.iv_book, "field 'ivBook'", ImageView.class);
    // Looked up once and then cast, because the same view both fills btnJoin and receives the
    // click listener.
    view = Utils.findRequiredView(source, R.id.btn_dialog_join, "field 'btnJoin' and method 'onClick'");
    target.btnJoin = Utils.castView(view, R.id.btn_dialog_join, "field 'btnJoin'", Button.class);
    btnDialogJoinView = view;
    // The debouncing listener drops clicks that arrive before the previous one has been handled,
    // so a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // The close button is bound only to a method and has no field, so only its view is kept.
    view = Utils.findRequiredView(source, R.id.ib_close, "method 'closeClick'");
    ibCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookDialog target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvState = null;
    target.tvContent = null;
    target.ivBook = null;
    target.btnJoin = null;

    // Removing the listeners ensures the views no longer call the dialog after unbinding.
    btnDialogJoinView.setOnClickListener(null);
    btnDialogJoinView = null;
    ibCloseView.setOnClickListener(null);
    ibCloseView = null;
  }
}

/*
 * Assigns EBookReadActivity's three TextViews and its PDFView from a view tree, searching the
 * window's decor view when no root is given, and sets them back to null in unbind. Unbinding is
 * single-use: the stored target is cleared first, and a second call throws IllegalStateException.
 */
package cn.com.telvabex.interestgroup.activity.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telvabex.interestgroup.R;

import com.joanzapata.pdfview.PDFView;

public class EBookReadActivity_ViewBinding implements Unbinder {
  private EBookReadActivity target;

  @UiThread
  public EBookReadActivity_ViewBinding(EBookReadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EBookReadActivity_ViewBinding(EBookReadActivity target, View source) {
    this.target = target;

    target.pageProgress = Utils.findRequiredViewAsType(source, R.id.page_progress, "field 'pageProgress'", TextView.class);
    target.timeProgress = Utils.findRequiredViewAsType(source, R.id.time_progress, "field 'timeProgress'", TextView.class);
    // R.id.title goes into titleName, which onCreate fills with the book title. All four views are
    // required, so a layout missing any of them fails here with an error naming the field.
    target.titleName = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleName'", TextView.class);
    target.pdfView = Utils.findRequiredViewAsType(source, R.id.pdfview, "field 'pdfView'", PDFView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EBookReadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pageProgress = null;
    target.timeProgress = null;
    target.titleName = null;
    target.pdfView = null;
  }
}

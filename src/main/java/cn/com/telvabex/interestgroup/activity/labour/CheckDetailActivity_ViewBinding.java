/*
 * Looks up nine views of a CheckDetailActivity and stores them in its fields. It also gives four
 * layouts click listeners that all forward to the activity's single onClick, which must tell the
 * views apart by id. The constructor does all the binding at once, and unbind undoes it in one
 * call. After unbind this object is spent, and a second unbind throws. Binding must happen on the
 * UI thread after the layout exists, since each lookup fails on a missing view.
 */
package cn.com.telvabex.interestgroup.activity.labour;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telvabex.interestgroup.R;
import com.github.siyamed.shapeimageview.CircularImageView;

/**
 * Binds the views and click listeners of CheckDetailActivity and clears them again in unbind.
 */
public class CheckDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats a null value here as a repeat call.
   */
  private CheckDetailActivity target;

  /**
   * The four clickable views are kept only so unbind can detach their listeners; the activity has
   * no fields for them.
   */
  private View llAgreeView;

  private View llDisagreeView;

  private View llLabourDetailView;

  private View llSuggestView;

  @UiThread
  public CheckDetailActivity_ViewBinding(CheckDetailActivity target) {
    // Uses the window's decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Throws at the first lookup whose id is absent from source or whose view has another class; the
   * quoted field or method name goes into that error message.
   */
  @UiThread
  public CheckDetailActivity_ViewBinding(final CheckDetailActivity target, View source) {
    this.target = target;

    View view;
    target.civHead = Utils.findRequiredViewAsType(source, R.id.civ_head, "field 'civHead'", CircularImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvOrgName = Utils.findRequiredViewAsType(source, R.id.tv_org_name, "field 'tvOrgName'", TextView.class);
    target.tvGroup = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tvGroup'", TextView.class);
    target.tvJob = Utils.findRequiredViewAsType(source, R.id.tv_job, "field 'tvJob'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.llLeaderOption = Utils.findRequiredViewAsType(source, R.id.ll_leader_option, "field 'llLeaderOption'", LinearLayout.class);
    target.etLabourSuggest = Utils.findRequiredViewAsType(source, R.id.et_labour_suggest, "field 'etLabourSuggest'", EditText.class);
    target.tvOrgDetail = Utils.findRequiredViewAsType(source, R.id.tv_org_detail, "field 'tvOrgDetail'", TextView.class);
    // Each listener is an anonymous class that captures target, so while it stays set on the view,
    // the view keeps the activity reachable.
    view = Utils.findRequiredView(source, R.id.ll_agree, "method 'onClick'");
    llAgreeView = view;
    // The debouncing listener drops further clicks until the main thread has run the re-enable
    // step it posts after each accepted click, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_disagree, "method 'onClick'");
    llDisagreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_labour_detail, "method 'onClick'");
    llLabourDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_suggest, "method 'onClick'");
    llSuggestView = view;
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
    // Clearing this.target before anything else makes a second call fail at the check below
    // instead of touching already-nulled fields.
    CheckDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civHead = null;
    target.tvName = null;
    target.tvOrgName = null;
    target.tvGroup = null;
    target.tvJob = null;
    target.tvNumber = null;
    target.llLeaderOption = null;
    target.etLabourSuggest = null;
    target.tvOrgDetail = null;

    // Removing each listener breaks the view-to-activity reference it held; the view field is then
    // nulled so this object holds no views either.
    llAgreeView.setOnClickListener(null);
    llAgreeView = null;
    llDisagreeView.setOnClickListener(null);
    llDisagreeView = null;
    llLabourDetailView.setOnClickListener(null);
    llLabourDetailView = null;
    llSuggestView.setOnClickListener(null);
    llSuggestView = null;
  }
}

/*
 * Binds a PushMessageActivity: two text views plus a custom layout go into fields, and six views
 * get click listeners that all call the activity's onClick. Those six are the custom layout and
 * five rb-prefixed options. The custom layout is the only view that is both a field and clickable,
 * so it is looked up once and used for both. unbind clears the three fields, detaches all six
 * listeners, and throws if called a second time.
 */
package cn.com.telvabex.interestgroup.activity.mine.labour;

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

/**
 * Binds the views and click listeners of PushMessageActivity and clears them again in unbind.
 */
public class PushMessageActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that is how a second unbind is detected.
   */
  private PushMessageActivity target;

  /**
   * The six saved views let unbind reach their listeners; only llCustom also lives on the
   * activity.
   */
  private View llCustomView;

  private View rbLabourGroupLeaderView;

  private View rbGhwyView;

  private View rbHobbyGroupLeaderView;

  private View rbCustomView;

  private View rbAllView;

  @UiThread
  public PushMessageActivity_ViewBinding(PushMessageActivity target) {
    // Uses the window's decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Construction throws at the first id not found in source, so the layout must contain all eight
   * ids.
   */
  @UiThread
  public PushMessageActivity_ViewBinding(final PushMessageActivity target, View source) {
    this.target = target;

    View view;
    target.etMessageContent = Utils.findRequiredViewAsType(source, R.id.et_message_content, "field 'etMessageContent'", EditText.class);
    target.tvPushCustomPeople = Utils.findRequiredViewAsType(source, R.id.tv_push_custom_people, "field 'tvPushCustomPeople'", TextView.class);
    // One lookup serves both roles; castView then checks that this view is a LinearLayout before
    // it goes into the field, and the error text names both uses.
    view = Utils.findRequiredView(source, R.id.ll_custom, "field 'llCustom' and method 'onClick'");
    target.llCustom = Utils.castView(view, R.id.ll_custom, "field 'llCustom'", LinearLayout.class);
    llCustomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The rb views are bound as plain views, so their widget class is not checked here; onClick
    // must tell them apart by id.
    view = Utils.findRequiredView(source, R.id.rb_labour_group_leader, "method 'onClick'");
    rbLabourGroupLeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_ghwy, "method 'onClick'");
    rbGhwyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_hobby_group_leader, "method 'onClick'");
    rbHobbyGroupLeaderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_custom, "method 'onClick'");
    rbCustomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_all, "method 'onClick'");
    rbAllView = view;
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
    PushMessageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only these three fields were set on the activity, so only they are nulled.
    target.etMessageContent = null;
    target.tvPushCustomPeople = null;
    target.llCustom = null;

    // Each listener captured target, so leaving one set would keep the activity reachable from its
    // view.
    llCustomView.setOnClickListener(null);
    llCustomView = null;
    rbLabourGroupLeaderView.setOnClickListener(null);
    rbLabourGroupLeaderView = null;
    rbGhwyView.setOnClickListener(null);
    rbGhwyView = null;
    rbHobbyGroupLeaderView.setOnClickListener(null);
    rbHobbyGroupLeaderView = null;
    rbCustomView.setOnClickListener(null);
    rbCustomView = null;
    rbAllView.setOnClickListener(null);
    rbAllView = null;
  }
}

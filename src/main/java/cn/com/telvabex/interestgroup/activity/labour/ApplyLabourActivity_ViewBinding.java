/*
 * Binds ApplyLabourActivity's application form: the avatar image, value TextViews, a labour label,
 * a delete section with its delete button, and fourteen clickable LinearLayout rows. The delete
 * button and every row share one handler, onClick(View), which receives the tapped view and can
 * tell them apart only by it. Each clickable view is also kept in a field here, so unbind can
 * detach its listener after nulling all the activity fields.
 */
package cn.com.telvabex.interestgroup.activity.labour;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telvabex.interestgroup.R;
import com.github.siyamed.shapeimageview.CircularImageView;

/**
 * Binds the views and click listeners of ApplyLabourActivity and clears them again in unbind.
 */
public class ApplyLabourActivity_ViewBinding implements Unbinder {
  /**
   * Cleared on the first unbind; a later call finds it null and throws.
   */
  private ApplyLabourActivity target;

  /**
   * btnDeleteView and the fourteen row views after it hold the same objects as the matching
   * activity fields. They exist so unbind can still reach each view after those fields are nulled.
   */
  private View btnDeleteView;

  private View llLabourView;

  private View llNameView;

  private View llHeadView;

  private View llSexView;

  private View llBirthdayView;

  private View llNationalView;

  private View llEducationView;

  private View llPoliticsView;

  private View llJobView;

  private View llJobtimeView;

  private View llLabourjobView;

  private View llParttimeView;

  private View llEmployeestandView;

  private View llLabourstandView;

  @UiThread
  public ApplyLabourActivity_ViewBinding(ApplyLabourActivity target) {
    // Uses the window's decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because each of the fifteen anonymous listeners below captures it.
   */
  @UiThread
  public ApplyLabourActivity_ViewBinding(final ApplyLabourActivity target, View source) {
    this.target = target;

    View view;
    // The first thirteen lookups only display values and get no listener. Each is type-checked, so
    // a layout change that swaps a view type throws here at bind time rather than on later use.
    target.userHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'userHead'", CircularImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
    target.tvNational = Utils.findRequiredViewAsType(source, R.id.tv_national, "field 'tvNational'", TextView.class);
    target.tvEducation = Utils.findRequiredViewAsType(source, R.id.tv_education, "field 'tvEducation'", TextView.class);
    target.tvPolitics = Utils.findRequiredViewAsType(source, R.id.tv_politics, "field 'tvPolitics'", TextView.class);
    target.tvJobtime = Utils.findRequiredViewAsType(source, R.id.tv_jobtime, "field 'tvJobtime'", TextView.class);
    target.tvJob = Utils.findRequiredViewAsType(source, R.id.tv_job, "field 'tvJob'", TextView.class);
    target.tvParttime = Utils.findRequiredViewAsType(source, R.id.tv_parttime, "field 'tvParttime'", TextView.class);
    target.tvLabourjob = Utils.findRequiredViewAsType(source, R.id.tv_labourjob, "field 'tvLabourjob'", TextView.class);
    target.tvEmployeestand = Utils.findRequiredViewAsType(source, R.id.tv_employeestand, "field 'tvEmployeestand'", TextView.class);
    target.tvLabourstand = Utils.findRequiredViewAsType(source, R.id.tv_labourstand, "field 'tvLabourstand'", TextView.class);
    // btn_delete is both a field and a click source, and the description names both so that a
    // missing id reports them together.
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onClick'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
    btnDeleteView = view;
    // Every listener here forwards to the same onClick and passes the tapped view. For example, a
    // tap on the sex row arrives as p0 with id R.id.ll_sex.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvLabour and llDelete are bound between the clickable views but get no listener; llDelete is
    // a different view from btnDelete, which is the one that takes taps.
    target.tvLabour = Utils.findRequiredViewAsType(source, R.id.tv_labour, "field 'tvLabour'", TextView.class);
    target.llDelete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
    // castView requires a LinearLayout, so wrapping this row in another layout type breaks binding
    // with an IllegalStateException naming 'llLabour'.
    view = Utils.findRequiredView(source, R.id.ll_labour, "field 'llLabour' and method 'onClick'");
    target.llLabour = Utils.castView(view, R.id.ll_labour, "field 'llLabour'", LinearLayout.class);
    llLabourView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_name, "field 'llName' and method 'onClick'");
    target.llName = Utils.castView(view, R.id.ll_name, "field 'llName'", LinearLayout.class);
    llNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The listener sits on the head row, not on the userHead image itself.
    view = Utils.findRequiredView(source, R.id.ll_head, "field 'llHead' and method 'onClick'");
    target.llHead = Utils.castView(view, R.id.ll_head, "field 'llHead'", LinearLayout.class);
    llHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The sex row passes itself as p0; its value is shown in tvSex, which has no listener of its
    // own.
    view = Utils.findRequiredView(source, R.id.ll_sex, "field 'llSex' and method 'onClick'");
    target.llSex = Utils.castView(view, R.id.ll_sex, "field 'llSex'", LinearLayout.class);
    llSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_birthday, "field 'llBirthday' and method 'onClick'");
    target.llBirthday = Utils.castView(view, R.id.ll_birthday, "field 'llBirthday'", LinearLayout.class);
    llBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_national, "field 'llNational' and method 'onClick'");
    target.llNational = Utils.castView(view, R.id.ll_national, "field 'llNational'", LinearLayout.class);
    llNationalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_education, "field 'llEducation' and method 'onClick'");
    target.llEducation = Utils.castView(view, R.id.ll_education, "field 'llEducation'", LinearLayout.class);
    llEducationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_politics, "field 'llPolitics' and method 'onClick'");
    target.llPolitics = Utils.castView(view, R.id.ll_politics, "field 'llPolitics'", LinearLayout.class);
    llPoliticsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_job, "field 'llJob' and method 'onClick'");
    target.llJob = Utils.castView(view, R.id.ll_job, "field 'llJob'", LinearLayout.class);
    llJobView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_jobtime and ll_job are separate ids with separate listeners; both reach the same onClick
    // and are told apart only by p0.
    view = Utils.findRequiredView(source, R.id.ll_jobtime, "field 'llJobtime' and method 'onClick'");
    target.llJobtime = Utils.castView(view, R.id.ll_jobtime, "field 'llJobtime'", LinearLayout.class);
    llJobtimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_labourjob, "field 'llLabourjob' and method 'onClick'");
    target.llLabourjob = Utils.castView(view, R.id.ll_labourjob, "field 'llLabourjob'", LinearLayout.class);
    llLabourjobView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_parttime, "field 'llParttime' and method 'onClick'");
    target.llParttime = Utils.castView(view, R.id.ll_parttime, "field 'llParttime'", LinearLayout.class);
    llParttimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // A missing id in the last two rows throws after all the earlier listeners are attached. Those
    // listeners then stay on views of a binding that is never returned.
    view = Utils.findRequiredView(source, R.id.ll_employeestand, "field 'llEmployeestand' and method 'onClick'");
    target.llEmployeestand = Utils.castView(view, R.id.ll_employeestand, "field 'llEmployeestand'", LinearLayout.class);
    llEmployeestandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_labourstand, "field 'llLabourstand' and method 'onClick'");
    target.llLabourstand = Utils.castView(view, R.id.ll_labourstand, "field 'llLabourstand'", LinearLayout.class);
    llLabourstandView = view;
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
    ApplyLabourActivity target = this.target;
    // This check runs before any clearing, so a second unbind fails with a clear message instead
    // of a NullPointerException on the stored views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All thirty activity fields are nulled first, including the clickable rows whose views this
    // binding still holds.
    target.userHead = null;
    target.tvName = null;
    target.tvSex = null;
    target.tvBirthday = null;
    target.tvNational = null;
    target.tvEducation = null;
    target.tvPolitics = null;
    target.tvJobtime = null;
    target.tvJob = null;
    target.tvParttime = null;
    target.tvLabourjob = null;
    target.tvEmployeestand = null;
    target.tvLabourstand = null;
    target.btnDelete = null;
    target.tvLabour = null;
    target.llDelete = null;
    target.llLabour = null;
    target.llName = null;
    target.llHead = null;
    target.llSex = null;
    target.llBirthday = null;
    target.llNational = null;
    target.llEducation = null;
    target.llPolitics = null;
    target.llJob = null;
    target.llJobtime = null;
    target.llLabourjob = null;
    target.llParttime = null;
    target.llEmployeestand = null;
    target.llLabourstand = null;

    // Each of the fifteen stored views then loses its listener and is dropped, so these views no
    // longer reach the anonymous listeners that capture the activity.
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    llLabourView.setOnClickListener(null);
    llLabourView = null;
    llNameView.setOnClickListener(null);
    llNameView = null;
    llHeadView.setOnClickListener(null);
    llHeadView = null;
    llSexView.setOnClickListener(null);
    llSexView = null;
    llBirthdayView.setOnClickListener(null);
    llBirthdayView = null;
    llNationalView.setOnClickListener(null);
    llNationalView = null;
    llEducationView.setOnClickListener(null);
    llEducationView = null;
    llPoliticsView.setOnClickListener(null);
    llPoliticsView = null;
    llJobView.setOnClickListener(null);
    llJobView = null;
    llJobtimeView.setOnClickListener(null);
    llJobtimeView = null;
    llLabourjobView.setOnClickListener(null);
    llLabourjobView = null;
    llParttimeView.setOnClickListener(null);
    llParttimeView = null;
    llEmployeestandView.setOnClickListener(null);
    llEmployeestandView = null;
    llLabourstandView.setOnClickListener(null);
    llLabourstandView = null;
  }
}

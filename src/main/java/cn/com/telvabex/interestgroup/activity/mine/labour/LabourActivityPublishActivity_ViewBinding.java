/*
 * Binds the views of LabourActivityPublishActivity into its fields and wires click handlers on
 * seven of them to the activity's methods. Each clickable view is also kept in a field here so
 * unbind() can remove its listener later; the other views are only assigned. unbind() nulls every
 * bound field on the activity and detaches each listener. It may run only once, because the second
 * call throws.
 */
package cn.com.telvabex.interestgroup.activity.mine.labour;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.view.MyEditText;

public class LabourActivityPublishActivity_ViewBinding implements Unbinder {
  private LabourActivityPublishActivity target;

  /**
   * Clickable views kept only so unbind() can detach their listeners.
   */
  private View view2131297095;

  private View view2131297100;

  private View view2131297099;

  private View view2131297094;

  private View view2131296351;

  private View view2131296350;

  private View view2131297098;

  @UiThread
  public LabourActivityPublishActivity_ViewBinding(LabourActivityPublishActivity target) {
    // With no root given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LabourActivityPublishActivity_ViewBinding(final LabourActivityPublishActivity target,
      View source) {
    this.target = target;

    // Reused for each clickable view: it is found, cast to its field's type, stored here and given
    // its listener.
    View view;
    target.ll_activity_date = Utils.findRequiredViewAsType(source, R.id.ll_activity_date, "field 'll_activity_date'", LinearLayout.class);
    target.ll_activity_publish_not_new = Utils.findRequiredViewAsType(source, R.id.ll_activity_publish_not_new, "field 'll_activity_publish_not_new'", LinearLayout.class);
    target.ll_publish_device = Utils.findRequiredViewAsType(source, R.id.ll_publish_device, "field 'll_publish_device'", LinearLayout.class);
    target.ll_publish_count = Utils.findRequiredViewAsType(source, R.id.ll_publish_count, "field 'll_publish_count'", LinearLayout.class);
    target.et_activity_name = Utils.findRequiredViewAsType(source, R.id.et_activity_name, "field 'et_activity_name'", EditText.class);
    target.et_activity_address = Utils.findRequiredViewAsType(source, R.id.et_activity_address, "field 'et_activity_address'", EditText.class);
    // The description names both the field and the handler method, and it appears in the error if
    // the view is missing.
    view = Utils.findRequiredView(source, R.id.tv_activity_publish_date, "field 'tv_activity_publish_date' and method 'setDate'");
    target.tv_activity_publish_date = Utils.castView(view, R.id.tv_activity_publish_date, "field 'tv_activity_publish_date'", TextView.class);
    view2131297095 = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that follow one another too closely, so
    // a fast double tap runs setDate only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDate(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_activity_publish_time_start, "field 'tv_activity_publish_time_start' and method 'setStartTime'");
    target.tv_activity_publish_time_start = Utils.castView(view, R.id.tv_activity_publish_time_start, "field 'tv_activity_publish_time_start'", TextView.class);
    view2131297100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setStartTime(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_activity_publish_time_end, "field 'tv_activity_publish_time_end' and method 'setEndTime'");
    target.tv_activity_publish_time_end = Utils.castView(view, R.id.tv_activity_publish_time_end, "field 'tv_activity_publish_time_end'", TextView.class);
    view2131297099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setEndTime(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_activity_publish_check, "field 'tv_activity_publish_check' and method 'publishCheckClick'");
    target.tv_activity_publish_check = Utils.castView(view, R.id.tv_activity_publish_check, "field 'tv_activity_publish_check'", TextView.class);
    view2131297094 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.publishCheckClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_activity_publish_cancel, "field 'btn_activity_publish_cancel' and method 'cancel'");
    target.btn_activity_publish_cancel = Utils.castView(view, R.id.btn_activity_publish_cancel, "field 'btn_activity_publish_cancel'", TextView.class);
    view2131296351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_activity_device_add, "field 'btn_activity_device_add' and method 'addDevice'");
    target.btn_activity_device_add = Utils.castView(view, R.id.btn_activity_device_add, "field 'btn_activity_device_add'", ImageView.class);
    view2131296350 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addDevice(p0);
      }
    });
    target.rv_device = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'rv_device'", RecyclerView.class);
    // Unlike the other handlers, onClick is called without the clicked view.
    view = Utils.findRequiredView(source, R.id.tv_activity_publish_labour_group, "field 'tvActivityPublishLabourGroup' and method 'onClick'");
    target.tvActivityPublishLabourGroup = Utils.castView(view, R.id.tv_activity_publish_labour_group, "field 'tvActivityPublishLabourGroup'", TextView.class);
    view2131297098 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // The remaining views get no listener and are only assigned to their fields.
    target.cbNeedBook = Utils.findRequiredViewAsType(source, R.id.cb_need_book, "field 'cbNeedBook'", CheckBox.class);
    target.llActivityOption = Utils.findRequiredViewAsType(source, R.id.ll_activity_option, "field 'llActivityOption'", LinearLayout.class);
    target.metActivityPublishHour = Utils.findRequiredViewAsType(source, R.id.met_activity_publish_hour, "field 'metActivityPublishHour'", MyEditText.class);
    target.llActivityTime = Utils.findRequiredViewAsType(source, R.id.ll_activity_time, "field 'llActivityTime'", LinearLayout.class);
    target.metActivityPublishMaxPeople = Utils.findRequiredViewAsType(source, R.id.met_activity_publish_max_people, "field 'metActivityPublishMaxPeople'", MyEditText.class);
    target.llActivityPeople = Utils.findRequiredViewAsType(source, R.id.ll_activity_people, "field 'llActivityPeople'", LinearLayout.class);
    target.tvActivityPublishBook = Utils.findRequiredViewAsType(source, R.id.tv_activity_publish_book, "field 'tvActivityPublishBook'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabourActivityPublishActivity target = this.target;
    // A second unbind() throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The field references go first. Then each stored view loses its listener, since each listener
    // holds the activity through the captured target.
    target.ll_activity_date = null;
    target.ll_activity_publish_not_new = null;
    target.ll_publish_device = null;
    target.ll_publish_count = null;
    target.et_activity_name = null;
    target.et_activity_address = null;
    target.tv_activity_publish_date = null;
    target.tv_activity_publish_time_start = null;
    target.tv_activity_publish_time_end = null;
    target.tv_activity_publish_check = null;
    target.btn_activity_publish_cancel = null;
    target.btn_activity_device_add = null;
    target.rv_device = null;
    target.tvActivityPublishLabourGroup = null;
    target.cbNeedBook = null;
    target.llActivityOption = null;
    target.metActivityPublishHour = null;
    target.llActivityTime = null;
    target.metActivityPublishMaxPeople = null;
    target.llActivityPeople = null;
    target.tvActivityPublishBook = null;

    // Every one of the seven stored views is detached and then dropped in the same way.
    view2131297095.setOnClickListener(null);
    view2131297095 = null;
    view2131297100.setOnClickListener(null);
    view2131297100 = null;
    view2131297099.setOnClickListener(null);
    view2131297099 = null;
    view2131297094.setOnClickListener(null);
    view2131297094 = null;
    view2131296351.setOnClickListener(null);
    view2131296351 = null;
    view2131296350.setOnClickListener(null);
    view2131296350 = null;
    view2131297098.setOnClickListener(null);
    view2131297098 = null;
  }
}

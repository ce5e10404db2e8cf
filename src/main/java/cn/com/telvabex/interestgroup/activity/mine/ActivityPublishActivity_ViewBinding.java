/*
 * Looks up each view of the activity-publish screen by resource id, stores it in a field of the
 * ActivityPublishActivity instance, and hooks click handlers that forward to that instance's
 * methods. The two-argument constructor does all the work. The one-argument form searches from the
 * activity window's decor view. unbind first clears the target's fields, then detaches listeners
 * through the binder's own view references, and it may be called only once.
 */
package cn.com.telvabex.interestgroup.activity.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.view.MyEditText;

public class ActivityPublishActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is null after unbind, which is how a second unbind is detected.
   */
  private ActivityPublishActivity target;

  /**
   * Each view* field holds a view that was given a click listener, so unbind can still reach it
   * after the matching target field has been nulled. These fields are set only in the constructor
   * and cleared only in unbind.
   */
  private View viewCbWeekOne;

  private View viewCbWeekTwo;

  private View viewCbWeekThree;

  private View viewCbWeekFour;

  private View viewCbWeekFive;

  private View viewCbWeekSix;

  private View viewCbWeekSeven;

  /**
   * One field per clickable date, time, book, check, invite, cancel and add-device view, in the
   * same order the constructor binds them.
   */
  private View viewPublishDate;

  private View viewPublishDateStart;

  private View viewPublishDateEnd;

  private View viewPublishTimeStart;

  private View viewPublishTimeEnd;

  private View viewPublishBook;

  private View viewPublishCheck;

  private View viewBtnInvite;

  private View viewBtnCancel;

  private View viewBtnDeviceAdd;

  /**
   * The layout must already be set on the activity when this runs, otherwise the first required
   * lookup below throws.
   */
  @UiThread
  public ActivityPublishActivity_ViewBinding(ActivityPublishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityPublishActivity_ViewBinding(final ActivityPublishActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: found once, cast for the target field, remembered in a view*
    // field, then given its listener.
    View view;
    // Only the field is set here; cb_need_book gets no click handler from this binder.
    target.cb_need_book = Utils.findRequiredViewAsType(source, R.id.cb_need_book, "field 'cb_need_book'", CheckBox.class);
    // The seven weekday boxes all forward to the same doClick, so the activity must tell them
    // apart by the View argument, for example by its id R.id.cb_week_three for the third box.
    view = Utils.findRequiredView(source, R.id.cb_week_one, "field 'cb_week_one' and method 'doClick'");
    target.cb_week_one = Utils.castView(view, R.id.cb_week_one, "field 'cb_week_one'", CheckBox.class);
    viewCbWeekOne = view;
    // DebouncingOnClickListener ignores further clicks on any bound view until the main thread has
    // run the re-enable queued by the previous click, so a quick double tap reaches the activity
    // once. Its doClick is the hook that forwards to the activity's method of the same name.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_week_two, "field 'cb_week_two' and method 'doClick'");
    target.cb_week_two = Utils.castView(view, R.id.cb_week_two, "field 'cb_week_two'", CheckBox.class);
    viewCbWeekTwo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_week_three, "field 'cb_week_three' and method 'doClick'");
    target.cb_week_three = Utils.castView(view, R.id.cb_week_three, "field 'cb_week_three'", CheckBox.class);
    viewCbWeekThree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_week_four, "field 'cb_week_four' and method 'doClick'");
    target.cb_week_four = Utils.castView(view, R.id.cb_week_four, "field 'cb_week_four'", CheckBox.class);
    viewCbWeekFour = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_week_five, "field 'cb_week_five' and method 'doClick'");
    target.cb_week_five = Utils.castView(view, R.id.cb_week_five, "field 'cb_week_five'", CheckBox.class);
    viewCbWeekFive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_week_six, "field 'cb_week_six' and method 'doClick'");
    target.cb_week_six = Utils.castView(view, R.id.cb_week_six, "field 'cb_week_six'", CheckBox.class);
    viewCbWeekSix = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_week_seven, "field 'cb_week_seven' and method 'doClick'");
    target.cb_week_seven = Utils.castView(view, R.id.cb_week_seven, "field 'cb_week_seven'", CheckBox.class);
    viewCbWeekSeven = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    // The spinner, layouts, edit texts and MyEditText fields are bound as plain fields with no
    // handlers, so unbind needs no view* field for them.
    target.sp_activity_publish_group = Utils.findRequiredViewAsType(source, R.id.sp_activity_publish_group, "field 'sp_activity_publish_group'", Spinner.class);
    target.ll_activity_option = Utils.findRequiredViewAsType(source, R.id.ll_activity_option, "field 'll_activity_option'", LinearLayout.class);
    target.ll_activity_date = Utils.findRequiredViewAsType(source, R.id.ll_activity_date, "field 'll_activity_date'", LinearLayout.class);
    target.ll_activity_rate = Utils.findRequiredViewAsType(source, R.id.ll_activity_rate, "field 'll_activity_rate'", LinearLayout.class);
    target.ll_activity_start_and_end = Utils.findRequiredViewAsType(source, R.id.ll_activity_start_and_end, "field 'll_activity_start_and_end'", LinearLayout.class);
    target.ll_activity_publish_not_new = Utils.findRequiredViewAsType(source, R.id.ll_activity_publish_not_new, "field 'll_activity_publish_not_new'", LinearLayout.class);
    target.ll_activity_time = Utils.findRequiredViewAsType(source, R.id.ll_activity_time, "field 'll_activity_time'", LinearLayout.class);
    target.ll_activity_people = Utils.findRequiredViewAsType(source, R.id.ll_activity_people, "field 'll_activity_people'", LinearLayout.class);
    target.ll_publish_device = Utils.findRequiredViewAsType(source, R.id.ll_publish_device, "field 'll_publish_device'", LinearLayout.class);
    target.ll_score = Utils.findRequiredViewAsType(source, R.id.ll_score, "field 'll_score'", LinearLayout.class);
    target.ll_publish_count = Utils.findRequiredViewAsType(source, R.id.ll_publish_count, "field 'll_publish_count'", LinearLayout.class);
    target.et_activity_name = Utils.findRequiredViewAsType(source, R.id.et_activity_name, "field 'et_activity_name'", EditText.class);
    target.et_activity_address = Utils.findRequiredViewAsType(source, R.id.et_activity_address, "field 'et_activity_address'", EditText.class);
    target.et_score = Utils.findRequiredViewAsType(source, R.id.et_score, "field 'et_score'", EditText.class);
    // The cast accepts a MyEditText or any subclass of it.
    target.met_activity_publish_max_people = Utils.findRequiredViewAsType(source, R.id.met_activity_publish_max_people, "field 'met_activity_publish_max_people'", MyEditText.class);
    target.met_activity_publish_hour = Utils.findRequiredViewAsType(source, R.id.met_activity_publish_hour, "field 'met_activity_publish_hour'", MyEditText.class);
    // Each date and time text view forwards to its own method, passing the clicked view: setDate,
    // setDateStart, setDateEnd, setStartTime or setEndTime.
    view = Utils.findRequiredView(source, R.id.tv_activity_publish_date, "field 'tv_activity_publish_date' and method 'setDate'");
    target.tv_activity_publish_date = Utils.castView(view, R.id.tv_activity_publish_date, "field 'tv_activity_publish_date'", TextView.class);
    viewPublishDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDate(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_activity_publish_date_start, "field 'tv_activity_publish_date_start' and method 'setDateStart'");
    target.tv_activity_publish_date_start = Utils.castView(view, R.id.tv_activity_publish_date_start, "field 'tv_activity_publish_date_start'", TextView.class);
    viewPublishDateStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDateStart(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_activity_publish_date_end, "field 'tv_activity_publish_date_end' and method 'setDateEnd'");
    target.tv_activity_publish_date_end = Utils.castView(view, R.id.tv_activity_publish_date_end, "field 'tv_activity_publish_date_end'", TextView.class);
    viewPublishDateEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDateEnd(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_activity_publish_time_start, "field 'tv_activity_publish_time_start' and method 'setStartTime'");
    target.tv_activity_publish_time_start = Utils.castView(view, R.id.tv_activity_publish_time_start, "field 'tv_activity_publish_time_start'", TextView.class);
    viewPublishTimeStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setStartTime(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_activity_publish_time_end, "field 'tv_activity_publish_time_end' and method 'setEndTime'");
    target.tv_activity_publish_time_end = Utils.castView(view, R.id.tv_activity_publish_time_end, "field 'tv_activity_publish_time_end'", TextView.class);
    viewPublishTimeEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setEndTime(p0);
      }
    });
    // The book and check text views forward to publishBookClick and publishCheckClick.
    view = Utils.findRequiredView(source, R.id.tv_activity_publish_book, "field 'tv_activity_publish_book' and method 'publishBookClick'");
    target.tv_activity_publish_book = Utils.castView(view, R.id.tv_activity_publish_book, "field 'tv_activity_publish_book'", TextView.class);
    viewPublishBook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.publishBookClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_activity_publish_check, "field 'tv_activity_publish_check' and method 'publishCheckClick'");
    target.tv_activity_publish_check = Utils.castView(view, R.id.tv_activity_publish_check, "field 'tv_activity_publish_check'", TextView.class);
    viewPublishCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.publishCheckClick(p0);
      }
    });
    // Bound as a Button; clicks forward to invite.
    view = Utils.findRequiredView(source, R.id.btn_activity_publish_invite, "field 'btn_activity_publish_invite' and method 'invite'");
    target.btn_activity_publish_invite = Utils.castView(view, R.id.btn_activity_publish_invite, "field 'btn_activity_publish_invite'", Button.class);
    viewBtnInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.invite(p0);
      }
    });
    // Despite the btn_ prefix, this view is bound as a TextView. Changing the layout element to a
    // class that is not a TextView makes the cast throw.
    view = Utils.findRequiredView(source, R.id.btn_activity_publish_cancel, "field 'btn_activity_publish_cancel' and method 'cancel'");
    target.btn_activity_publish_cancel = Utils.castView(view, R.id.btn_activity_publish_cancel, "field 'btn_activity_publish_cancel'", TextView.class);
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel(p0);
      }
    });
    // Bound as an ImageView; clicks forward to addDevice.
    view = Utils.findRequiredView(source, R.id.btn_activity_device_add, "field 'btn_activity_device_add' and method 'addDevice'");
    target.btn_activity_device_add = Utils.castView(view, R.id.btn_activity_device_add, "field 'btn_activity_device_add'", ImageView.class);
    viewBtnDeviceAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addDevice(p0);
      }
    });
    // The device list is bound last and without a handler. If its id is not found, every earlier
    // field and listener is already set when the exception is thrown.
    target.rv_device = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'rv_device'", RecyclerView.class);
  }

  /**
   * A second call finds target null and throws. Setting this.target to null before any other step
   * keeps that check working even if a later step throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    ActivityPublishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views. It detaches nothing by
    // itself.
    target.cb_need_book = null;
    target.cb_week_one = null;
    target.cb_week_two = null;
    target.cb_week_three = null;
    target.cb_week_four = null;
    target.cb_week_five = null;
    target.cb_week_six = null;
    target.cb_week_seven = null;
    target.sp_activity_publish_group = null;
    target.ll_activity_option = null;
    target.ll_activity_date = null;
    target.ll_activity_rate = null;
    target.ll_activity_start_and_end = null;
    target.ll_activity_publish_not_new = null;
    target.ll_activity_time = null;
    target.ll_activity_people = null;
    target.ll_publish_device = null;
    target.ll_score = null;
    target.ll_publish_count = null;
    target.et_activity_name = null;
    target.et_activity_address = null;
    target.et_score = null;
    target.met_activity_publish_max_people = null;
    target.met_activity_publish_hour = null;
    target.tv_activity_publish_date = null;
    target.tv_activity_publish_date_start = null;
    target.tv_activity_publish_date_end = null;
    target.tv_activity_publish_time_start = null;
    target.tv_activity_publish_time_end = null;
    target.tv_activity_publish_book = null;
    target.tv_activity_publish_check = null;
    target.btn_activity_publish_invite = null;
    target.btn_activity_publish_cancel = null;
    target.btn_activity_device_add = null;
    target.rv_device = null;

    // Listeners are removed through the binder's own references because the target's fields are
    // already null. Each anonymous listener captures the activity, so a listener left in place
    // would keep the activity reachable from its view.
    viewCbWeekOne.setOnClickListener(null);
    viewCbWeekOne = null;
    viewCbWeekTwo.setOnClickListener(null);
    viewCbWeekTwo = null;
    viewCbWeekThree.setOnClickListener(null);
    viewCbWeekThree = null;
    viewCbWeekFour.setOnClickListener(null);
    viewCbWeekFour = null;
    viewCbWeekFive.setOnClickListener(null);
    viewCbWeekFive = null;
    viewCbWeekSix.setOnClickListener(null);
    viewCbWeekSix = null;
    viewCbWeekSeven.setOnClickListener(null);
    viewCbWeekSeven = null;
    // The same is done for the date, time, book, check, invite, cancel and add-device views. Only
    // views that got a listener appear here, so cb_need_book and rv_device are not touched.
    viewPublishDate.setOnClickListener(null);
    viewPublishDate = null;
    viewPublishDateStart.setOnClickListener(null);
    viewPublishDateStart = null;
    viewPublishDateEnd.setOnClickListener(null);
    viewPublishDateEnd = null;
    viewPublishTimeStart.setOnClickListener(null);
    viewPublishTimeStart = null;
    viewPublishTimeEnd.setOnClickListener(null);
    viewPublishTimeEnd = null;
    viewPublishBook.setOnClickListener(null);
    viewPublishBook = null;
    viewPublishCheck.setOnClickListener(null);
    viewPublishCheck = null;
    viewBtnInvite.setOnClickListener(null);
    viewBtnInvite = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewBtnDeviceAdd.setOnClickListener(null);
    viewBtnDeviceAdd = null;
  }
}

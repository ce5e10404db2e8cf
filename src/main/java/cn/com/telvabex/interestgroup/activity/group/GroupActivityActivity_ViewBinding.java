/*
 * Finds each view of a GroupActivityActivity in a source view, assigns it to the activity's
 * fields, and routes clicks on five of them back to the activity's handlers. A missing id or wrong
 * type fails at bind time, with the quoted field name in the message. The five clickable views are
 * kept in fields so unbind can detach their listeners after clearing the activity's references.
 */
package cn.com.telvabex.interestgroup.activity.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;

import com.github.siyamed.shapeimageview.RoundedImageView;

public class GroupActivityActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared on the first unbind; a second unbind sees null and throws.
   */
  private GroupActivityActivity target;

  /**
   * The fields from here to groupDetailView keep each clicked view only so unbind can remove its
   * listener.
   */
  private View btnActionView;

  private View llActivityItemView;

  private View ivAddDiscussView;

  private View groupChatView;

  private View groupDetailView;

  @UiThread
  public GroupActivityActivity_ViewBinding(GroupActivityActivity target) {
    // Binding against the window's decor view lets ids anywhere in the activity's layout be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupActivityActivity_ViewBinding(final GroupActivityActivity target, View source) {
    this.target = target;

    View view;
    target.rivActivityImg = Utils.findRequiredViewAsType(source, R.id.riv_activity_img_group, "field 'rivActivityImg'", RoundedImageView.class);
    target.tvActivityName = Utils.findRequiredViewAsType(source, R.id.tv_activity_name_group, "field 'tvActivityName'", TextView.class);
    target.tvJoinCount = Utils.findRequiredViewAsType(source, R.id.tv_join_count_group, "field 'tvJoinCount'", TextView.class);
    target.llPeople = Utils.findRequiredViewAsType(source, R.id.ll_people_group, "field 'llPeople'", LinearLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time_group, "field 'tvTime'", TextView.class);
    target.llActivityTime = Utils.findRequiredViewAsType(source, R.id.ll_activity_time_group, "field 'llActivityTime'", LinearLayout.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address_group, "field 'tvAddress'", TextView.class);
    target.tvBookTime = Utils.findRequiredViewAsType(source, R.id.tv_book_time_group, "field 'tvBookTime'", TextView.class);
    target.llActivityBookTime = Utils.findRequiredViewAsType(source, R.id.ll_activity_book_time_group, "field 'llActivityBookTime'", LinearLayout.class);
    // Views that need both a field and a handler are looked up once, then cast, and the same view
    // gets the listener.
    view = Utils.findRequiredView(source, R.id.btn_action_group, "field 'btnAction' and method 'onClick'");
    target.btnAction = Utils.castView(view, R.id.btn_action_group, "field 'btnAction'", Button.class);
    btnActionView = view;
    // The debouncing listener drops a click that follows another too soon, so rapid taps reach the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // btnAction, llActivityItem and ivAddDiscuss all call the same onClick, which has to tell
        // them apart by the view passed in.
        target.onClick(p0);
      }
    });
    target.btnGoto = Utils.findRequiredViewAsType(source, R.id.iv_activity_go_to, "field 'btnGoto'", ImageView.class);
    target.llActivityTo = Utils.findRequiredViewAsType(source, R.id.ll_activity_to_group, "field 'llActivityTo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_activity_item_group, "field 'llActivityItem' and method 'onClick'");
    target.llActivityItem = Utils.castView(view, R.id.ll_activity_item_group, "field 'llActivityItem'", LinearLayout.class);
    llActivityItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rv_discuss = Utils.findRequiredViewAsType(source, R.id.rv_group_activity, "field 'rv_discuss'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_group_activity, "field 'refreshLayout'", RefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_add_discuss, "field 'ivAddDiscuss' and method 'onClick'");
    target.ivAddDiscuss = Utils.castView(view, R.id.iv_add_discuss, "field 'ivAddDiscuss'", ImageView.class);
    ivAddDiscussView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", LinearLayout.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_message_count, "field 'tvCount'", TextView.class);
    // lineChat and discussList are plain View fields, so no cast is made.
    target.lineChat = Utils.findRequiredView(source, R.id.line_chat, "field 'lineChat'");
    view = Utils.findRequiredView(source, R.id.ll_group_chat, "field 'groupChat' and method 'groupChatClick'");
    target.groupChat = view;
    groupChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.groupChatClick(p0);
      }
    });
    target.discussList = Utils.findRequiredView(source, R.id.ll_discuss_list, "field 'discussList'");
    // This view is looked up only for its handler and is never assigned to a field on the
    // activity.
    view = Utils.findRequiredView(source, R.id.ll_group_detail, "method 'groupDetailClick'");
    groupDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.groupDetailClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupActivityActivity target = this.target;
    // Unbinding is allowed once; the check comes before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rivActivityImg = null;
    target.tvActivityName = null;
    target.tvJoinCount = null;
    target.llPeople = null;
    target.tvTime = null;
    target.llActivityTime = null;
    target.tvAddress = null;
    target.tvBookTime = null;
    target.llActivityBookTime = null;
    target.btnAction = null;
    target.btnGoto = null;
    target.llActivityTo = null;
    target.llActivityItem = null;
    target.rv_discuss = null;
    target.refreshLayout = null;
    target.ivAddDiscuss = null;
    target.rlMain = null;
    target.tvCount = null;
    target.lineChat = null;
    target.groupChat = null;
    target.discussList = null;

    // Detaching listeners drops the anonymous listeners' hold on the activity, and nulling the
    // fields lets the views go.
    btnActionView.setOnClickListener(null);
    btnActionView = null;
    llActivityItemView.setOnClickListener(null);
    llActivityItemView = null;
    ivAddDiscussView.setOnClickListener(null);
    ivAddDiscussView = null;
    groupChatView.setOnClickListener(null);
    groupChatView = null;
    groupDetailView.setOnClickListener(null);
    groupDetailView = null;
  }
}

/*
 * Assigns GroupChatActivity's record button, message input, file grid, refresh container, message
 * list and root layout from a view tree, and nulls them again in unbind. No click handlers are
 * bound, so the binding keeps no view fields of its own.
 */
package cn.com.telvabex.interestgroup.activity.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.view.AudioRecordButton;

/**
 * Binds the views of GroupChatActivity and clears them again in unbind.
 */
public class GroupChatActivity_ViewBinding implements Unbinder {
  private GroupChatActivity target;

  @UiThread
  public GroupChatActivity_ViewBinding(GroupChatActivity target) {
    // Uses the window's decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target need not be final here, because no anonymous listener captures it.
   */
  @UiThread
  public GroupChatActivity_ViewBinding(GroupChatActivity target, View source) {
    this.target = target;

    // The lookup also checks the type: btn_record must be an AudioRecordButton and rl_message a
    // RefreshLayout, or it throws IllegalStateException naming the field.
    target.btnRecord = Utils.findRequiredViewAsType(source, R.id.btn_record, "field 'btnRecord'", AudioRecordButton.class);
    target.etMessage = Utils.findRequiredViewAsType(source, R.id.et_message, "field 'etMessage'", EditText.class);
    target.fileGridView = Utils.findRequiredViewAsType(source, R.id.gv_files, "field 'fileGridView'", GridView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_message, "field 'refreshLayout'", RefreshLayout.class);
    target.rv_message = Utils.findRequiredViewAsType(source, R.id.rv_message, "field 'rv_message'", RecyclerView.class);
    // The root layout is found inside source like the other views, so source must contain
    // activity_group_chat.
    target.activityRootView = Utils.findRequiredViewAsType(source, R.id.activity_group_chat, "field 'activityRootView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupChatActivity target = this.target;
    // Throws on a second call, because the first one set this.target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnRecord = null;
    target.etMessage = null;
    target.fileGridView = null;
    target.refreshLayout = null;
    target.rv_message = null;
    target.activityRootView = null;
  }
}

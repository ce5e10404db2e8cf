/*
 * Binds the chat activity's views to its fields and releases them again. The two-argument
 * constructor looks up each view by id inside the given root and stores it in the matching field
 * of the activity. The one-argument form uses the window's decor view as that root. unbind nulls
 * the same fields and the stored activity, so it can run only once per binding.
 */
package cn.com.telvabex.interestgroup.activity.labour;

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

public class LabourGroupChatActivity_ViewBinding implements Unbinder {
    private LabourGroupChatActivity target;

    @UiThread
    public LabourGroupChatActivity_ViewBinding(LabourGroupChatActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LabourGroupChatActivity_ViewBinding(LabourGroupChatActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from the layout or the view is not of the given
        // class; the quoted field name goes into that error message.
        target.etMessage = Utils.findRequiredViewAsType(source, R.id.et_message, "field 'etMessage'", EditText.class);
        target.fileGridView = Utils.findRequiredViewAsType(source, R.id.gv_files, "field 'fileGridView'", GridView.class);
        target.btnRecord = Utils.findRequiredViewAsType(source, R.id.btn_record, "field 'btnRecord'", AudioRecordButton.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_message, "field 'refreshLayout'", RefreshLayout.class);
        target.activityRootView = Utils.findRequiredViewAsType(source, R.id.activity_group_chat, "field 'activityRootView'", LinearLayout.class);
        target.rv_message = Utils.findRequiredViewAsType(source, R.id.rv_message, "field 'rv_message'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LabourGroupChatActivity target = this.target;
        // A second unbind call lands here, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etMessage = null;
        target.fileGridView = null;
        target.btnRecord = null;
        target.refreshLayout = null;
        target.activityRootView = null;
        target.rv_message = null;
    }
}

/*
 * Finds the publish screen's list, face button and text input in a root view and stores them in
 * the activity's fields, then nulls those fields on unbind. No click handlers are wired here. A
 * second unbind on the same binding throws.
 */
package cn.com.telvabex.interestgroup.activity.labour;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telvabex.interestgroup.R;

public class LabourDiscussPublishActivity_ViewBinding implements Unbinder {
    private LabourDiscussPublishActivity target;

    @UiThread
    public LabourDiscussPublishActivity_ViewBinding(LabourDiscussPublishActivity target) {
        // Searching from the decor view means the activity's layout must be set before binding, or
        // the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LabourDiscussPublishActivity_ViewBinding(LabourDiscussPublishActivity target, View source) {
        this.target = target;

        // A missing id or a view of another class fails with the quoted description instead of
        // leaving the field null.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_publish, "field 'recyclerView'", RecyclerView.class);
        target.btnFace = Utils.findRequiredViewAsType(source, R.id.ib_face, "field 'btnFace'", ImageButton.class);
        target.etPublish = Utils.findRequiredViewAsType(source, R.id.et_publish, "field 'etPublish'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LabourDiscussPublishActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the stored target first makes a repeated unbind fail at the check above.
        this.target = null;

        target.recyclerView = null;
        target.btnFace = null;
        target.etPublish = null;
    }
}

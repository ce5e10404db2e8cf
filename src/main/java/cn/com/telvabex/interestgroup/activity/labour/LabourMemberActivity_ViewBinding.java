/*
 * Binds the member list activity's RefreshLayout and RecyclerView by id, searching the decor view
 * when no root is given, and nulls both fields on unbind. A missing or mistyped view makes the
 * lookup throw. unbind can run only once; a second call throws IllegalStateException because
 * target has already been cleared.
 */
package cn.com.telvabex.interestgroup.activity.labour;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;

public class LabourMemberActivity_ViewBinding implements Unbinder {
    private LabourMemberActivity target;

    @UiThread
    public LabourMemberActivity_ViewBinding(LabourMemberActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LabourMemberActivity_ViewBinding(LabourMemberActivity target, View source) {
        this.target = target;

        // These are the fields that LabourMemberActivity reads in onCreate and initView.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_members, "field 'refreshLayout'", RefreshLayout.class);
        target.rvMembers = Utils.findRequiredViewAsType(source, R.id.rv_members, "field 'rvMembers'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LabourMemberActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;
        target.rvMembers = null;
    }
}

/*
 * Locates the group activity screen's views in a root view, writes them into the activity's fields
 * and wires six debounced click listeners that call one of three activity methods. onClick handles
 * the action button, the activity item and the add-discussion icon; groupChatClick handles the
 * chat row; groupDetailClick handles the group detail row and the people row. Everything is set up
 * in the constructor. unbind nulls the activity's fields and then detaches each listener through
 * the binding's saved view references. The group detail row is bound only for its click and has no
 * activity field, so the saved reference is the only handle unbind has on it.
 */
package cn.com.telvabex.interestgroup.activity.labour;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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

/**
 * Binds the group activity screen: activity summary, discussion list, refresh layout, toolbar and
 * six click targets.
 */
public class LabourGroupActivityActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a null value marks the binding as already cleared.
     */
    private LabourGroupActivityActivity target;

    /**
     * These six views keep their listeners until unbind clears them, even though the target's
     * field references are set to null first.
     */
    private View btnActionView;
    private View llActivityItemView;
    private View ivAddDiscussView;
    private View llGroupChatView;
    private View llGroupDetailView;
    private View llPeopleView;

    @UiThread
    public LabourGroupActivityActivity_ViewBinding(LabourGroupActivityActivity target) {
        // The search root is the window's decor view, so the content view must be set before
        // binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LabourGroupActivityActivity_ViewBinding(final LabourGroupActivityActivity target, View source) {
        this.target = target;

        // Every lookup here is required: a missing id or a view of another class fails with the
        // quoted field description rather than leaving a null field.
        target.rivActivityImg = Utils.findRequiredViewAsType(source, R.id.riv_activity_img_group, "field 'rivActivityImg'", RoundedImageView.class);
        target.tvActivityName = Utils.findRequiredViewAsType(source, R.id.tv_activity_name_group, "field 'tvActivityName'", TextView.class);
        target.tvJoinCount = Utils.findRequiredViewAsType(source, R.id.tv_join_count_group, "field 'tvJoinCount'", TextView.class);
        target.llPeople = Utils.findRequiredViewAsType(source, R.id.ll_people_group, "field 'llPeople'", LinearLayout.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time_group, "field 'tvTime'", TextView.class);
        target.llActivityTime = Utils.findRequiredViewAsType(source, R.id.ll_activity_time_group, "field 'llActivityTime'", LinearLayout.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address_group, "field 'tvAddress'", TextView.class);
        target.tvBookTime = Utils.findRequiredViewAsType(source, R.id.tv_book_time_group, "field 'tvBookTime'", TextView.class);
        target.llActivityBookTime = Utils.findRequiredViewAsType(source, R.id.ll_activity_book_time_group, "field 'llActivityBookTime'", LinearLayout.class);
        View view;
        // The untyped view is kept so one instance serves as the typed field, the saved reference
        // and the listener's owner.
        view = Utils.findRequiredView(source, R.id.btn_action_group, "field 'btnAction' and method 'onClick'");
        target.btnAction = Utils.castView(view, R.id.btn_action_group, "field 'btnAction'", Button.class);
        btnActionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onClick receives the clicked view, so it must tell the action button, activity
                // item and add-discussion icon apart itself, for example by id.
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
        // lineChat and discussList are bound as plain View, so the activity can use only View
        // methods on them without a cast.
        target.lineChat = Utils.findRequiredView(source, R.id.line_chat, "field 'lineChat'");
        target.discussList = Utils.findRequiredView(source, R.id.ll_discuss_list, "field 'discussList'");
        target.tvGroupInfo = Utils.findRequiredViewAsType(source, R.id.tv_group_info, "field 'tvGroupInfo'", TextView.class);
        target.llActivityDetailChat = Utils.findRequiredViewAsType(source, R.id.ll_activity_detail_chat, "field 'llActivityDetailChat'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.common_toolbar, "field 'commonToolbar'", Toolbar.class);
        // This row calls groupChatClick rather than the shared onClick.
        view = Utils.findRequiredView(source, R.id.ll_group_chat, "field 'llGroupChat' and method 'groupChatClick'");
        target.llGroupChat = Utils.castView(view, R.id.ll_group_chat, "field 'llGroupChat'", LinearLayout.class);
        llGroupChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.groupChatClick(p0);
            }
        });
        // Only a listener is attached here; the activity has no field for this row.
        view = Utils.findRequiredView(source, R.id.ll_group_detail, "method 'groupDetailClick'");
        llGroupDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.groupDetailClick(p0);
            }
        });
        // This uses the same id as the llPeople lookup above, so it finds that same view, which
        // now also gets a listener calling groupDetailClick, the same handler as the group detail
        // row.
        view = Utils.findRequiredView(source, R.id.ll_people_group, "method 'groupDetailClick'");
        llPeopleView = view;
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
        LabourGroupActivityActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field resets, so a repeated unbind throws at the check above instead
        // of running the cleanup twice.
        this.target = null;

        // There is no reset for the group detail row because the constructor never gave it a
        // field.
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
        target.discussList = null;
        target.tvGroupInfo = null;
        target.llActivityDetailChat = null;
        target.tvTitle = null;
        target.commonToolbar = null;
        target.llGroupChat = null;

        // llPeopleView and llPeople refer to the same view, so nulling the llPeople field alone
        // would leave its groupDetailClick listener attached.
        btnActionView.setOnClickListener(null);
        btnActionView = null;
        llActivityItemView.setOnClickListener(null);
        llActivityItemView = null;
        ivAddDiscussView.setOnClickListener(null);
        ivAddDiscussView = null;
        llGroupChatView.setOnClickListener(null);
        llGroupChatView = null;
        llGroupDetailView.setOnClickListener(null);
        llGroupDetailView = null;
        llPeopleView.setOnClickListener(null);
        llPeopleView = null;
    }
}

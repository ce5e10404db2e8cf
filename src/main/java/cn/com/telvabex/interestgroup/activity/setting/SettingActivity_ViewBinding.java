/*
 * Connects SettingActivity's layout to its fields and click handlers, and undoes that in unbind.
 * The constructor looks up each view by id under the source view, fills five fields of the target
 * and gives ten views a DebouncingOnClickListener that calls a target method. Those ten views are
 * kept in fields so unbind can remove their listeners; unbind then clears every field it set, and
 * the target reference marks whether binding is still active.
 */
package cn.com.telvabex.interestgroup.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telvabex.interestgroup.R;

import com.github.siyamed.shapeimageview.CircularImageView;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled first thing in unbind; a null here means the bindings were
     * already cleared.
     */
    private SettingActivity target;

    /**
     * Each of these ten fields holds one clicked view only so that its listener can be removed in
     * unbind.
     */
    private View view2131296696;

    private View view2131296733;

    private View view2131296710;

    private View view2131296680;

    private View view2131296681;

    private View view2131296745;

    private View view2131296677;

    private View view2131296678;

    private View view2131296746;

    private View view2131296659;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // The window's decor view is the search root, so every id bound below must be somewhere in
        // the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // The quoted description is used in the message of the exception thrown when the id is
        // missing or the view has another type.
        target.iVUserHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'iVUserHead'", CircularImageView.class);
        target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        // ll_help is found once and serves both as the llHelp field, after the cast, and as a
        // click target.
        view = Utils.findRequiredView(source, R.id.ll_help, "field 'llHelp' and method 'helpClick'");
        target.llHelp = Utils.castView(view, R.id.ll_help, "field 'llHelp'", LinearLayout.class);
        view2131296696 = view;
        // DebouncingOnClickListener ignores a click that arrives while an earlier one from any
        // such listener is still being handled, so quick double taps do not run a handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.helpClick(p0);
            }
        });
        target.tvAlertLimit = Utils.findRequiredViewAsType(source, R.id.tv_alert_limit, "field 'tvAlertLimit'", TextView.class);
        // ll_user_head has no field on the activity; only this reference is kept, for unbind.
        view = Utils.findRequiredView(source, R.id.ll_user_head, "method 'setHead'");
        view2131296733 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setHead(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_logout, "method 'logoutClick'");
        view2131296710 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.logoutClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_change_password, "method 'changePasswordClick'");
        view2131296680 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changePasswordClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_clear_cache, "method 'clearCacheClick'");
        view2131296681 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearCacheClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_check_update, "method 'updateClick'");
        view2131296745 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.updateClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_alert_limit, "method 'alertLimitClick'");
        view2131296677 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // alertLimitClick takes no argument, so the clicked view is dropped here, unlike
                // in the other handlers.
                target.alertLimitClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_backup, "method 'backupClick'");
        view2131296678 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.backupClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_update_data, "method 'updateDataClick'");
        view2131296746 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.updateDataClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_about, "method 'aboutClick'");
        view2131296659 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.aboutClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's fields are cleared so it no longer holds these views after unbinding.
        target.iVUserHead = null;
        target.tvCacheSize = null;
        target.tvVersion = null;
        target.llHelp = null;
        target.tvAlertLimit = null;

        // Listeners are removed before each reference is dropped; this is the same view as llHelp,
        // cleared above.
        view2131296696.setOnClickListener(null);
        view2131296696 = null;
        view2131296733.setOnClickListener(null);
        view2131296733 = null;
        view2131296710.setOnClickListener(null);
        view2131296710 = null;
        view2131296680.setOnClickListener(null);
        view2131296680 = null;
        view2131296681.setOnClickListener(null);
        view2131296681 = null;
        view2131296745.setOnClickListener(null);
        view2131296745 = null;
        view2131296677.setOnClickListener(null);
        view2131296677 = null;
        view2131296678.setOnClickListener(null);
        view2131296678 = null;
        view2131296746.setOnClickListener(null);
        view2131296746 = null;
        view2131296659.setOnClickListener(null);
        view2131296659 = null;
    }
}

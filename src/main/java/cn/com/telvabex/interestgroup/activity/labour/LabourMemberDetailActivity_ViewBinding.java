/*
 * Binds the fourteen views of the member detail page, one circular avatar and thirteen text
 * fields, into the activity's fields and clears them again. The one-argument constructor searches
 * the window's decor view; the two-argument one accepts any root that contains these ids. unbind
 * drops the activity reference first and then nulls each field, so a second call throws
 * IllegalStateException.
 */
package cn.com.telvabex.interestgroup.activity.labour;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telvabex.interestgroup.R;

import com.github.siyamed.shapeimageview.CircularImageView;

public class LabourMemberDetailActivity_ViewBinding implements Unbinder {
    private LabourMemberDetailActivity target;

    @UiThread
    public LabourMemberDetailActivity_ViewBinding(LabourMemberDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LabourMemberDetailActivity_ViewBinding(LabourMemberDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent or the view is of another class, naming the
        // quoted field in the message. The layout must therefore contain every one of these ids.
        target.civMineHead = Utils.findRequiredViewAsType(source, R.id.civ_mine_head, "field 'civMineHead'", CircularImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tvGender'", TextView.class);
        target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tvBirthday'", TextView.class);
        target.tvMinzu = Utils.findRequiredViewAsType(source, R.id.tv_minzu, "field 'tvMinzu'", TextView.class);
        target.tvXueli = Utils.findRequiredViewAsType(source, R.id.tv_xueli, "field 'tvXueli'", TextView.class);
        target.tvZhenzhi = Utils.findRequiredViewAsType(source, R.id.tv_zhenzhi, "field 'tvZhenzhi'", TextView.class);
        target.tvWorkduty = Utils.findRequiredViewAsType(source, R.id.tv_workduty, "field 'tvWorkduty'", TextView.class);
        target.tvAttendTime = Utils.findRequiredViewAsType(source, R.id.tv_attend_time, "field 'tvAttendTime'", TextView.class);
        target.tvOriginalGroupname = Utils.findRequiredViewAsType(source, R.id.tv_original_groupname, "field 'tvOriginalGroupname'", TextView.class);
        target.tvLabourduty = Utils.findRequiredViewAsType(source, R.id.tv_labourduty, "field 'tvLabourduty'", TextView.class);
        target.tvIszhuanzhi = Utils.findRequiredViewAsType(source, R.id.tv_iszhuanzhi, "field 'tvIszhuanzhi'", TextView.class);
        target.tvLabourDelegate = Utils.findRequiredViewAsType(source, R.id.tv_labour_delegate, "field 'tvLabourDelegate'", TextView.class);
        target.tvMemberDelegate = Utils.findRequiredViewAsType(source, R.id.tv_member_delegate, "field 'tvMemberDelegate'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LabourMemberDetailActivity target = this.target;
        // target also acts as the bound flag: it is non-null from construction until the first
        // unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.civMineHead = null;
        target.tvName = null;
        target.tvGender = null;
        target.tvBirthday = null;
        target.tvMinzu = null;
        target.tvXueli = null;
        target.tvZhenzhi = null;
        target.tvWorkduty = null;
        target.tvAttendTime = null;
        target.tvOriginalGroupname = null;
        target.tvLabourduty = null;
        target.tvIszhuanzhi = null;
        target.tvLabourDelegate = null;
        target.tvMemberDelegate = null;
    }
}

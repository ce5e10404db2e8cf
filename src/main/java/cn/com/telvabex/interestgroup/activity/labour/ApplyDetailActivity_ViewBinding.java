/*
 * Fills ApplyDetailActivity's applicant details from a view tree: the head image, the name, group,
 * job, number, organisation name and detail texts, and the leader-option row. Taps on the detail
 * text go to the activity's no-argument onClick. unbind clears those fields and removes that one
 * listener.
 */
package cn.com.telvabex.interestgroup.activity.labour;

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

/**
 * Binds the views and click listeners of ApplyDetailActivity and clears them again in unbind.
 */
public class ApplyDetailActivity_ViewBinding implements Unbinder {
  private ApplyDetailActivity target;

  /**
   * The detail text is bound by method only, so this field is the only reference unbind has to it.
   */
  private View tvDetailView;

  @UiThread
  public ApplyDetailActivity_ViewBinding(ApplyDetailActivity target) {
    // Uses the window's decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyDetailActivity_ViewBinding(final ApplyDetailActivity target, View source) {
    this.target = target;

    View view;
    // civHead must be a CircularImageView from the shapeimageview library; any other type in the
    // layout makes the lookup throw IllegalStateException.
    target.civHead = Utils.findRequiredViewAsType(source, R.id.civ_head, "field 'civHead'", CircularImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvGroup = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tvGroup'", TextView.class);
    target.tvJob = Utils.findRequiredViewAsType(source, R.id.tv_job, "field 'tvJob'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvOrgName = Utils.findRequiredViewAsType(source, R.id.tv_org_name, "field 'tvOrgName'", TextView.class);
    target.tvOrgDetail = Utils.findRequiredViewAsType(source, R.id.tv_org_detail, "field 'tvOrgDetail'", TextView.class);
    target.llLeaderOption = Utils.findRequiredViewAsType(source, R.id.ll_leader_option, "field 'llLeaderOption'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_detail, "method 'onClick'");
    tvDetailView = view;
    // onClick takes no parameter, so p0 is dropped; the handler cannot tell which view was tapped,
    // and this is the only view bound to it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyDetailActivity target = this.target;
    // A repeated unbind throws here, because the first call nulled target before clearing
    // anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civHead = null;
    target.tvName = null;
    target.tvGroup = null;
    target.tvJob = null;
    target.tvNumber = null;
    target.tvOrgName = null;
    target.tvOrgDetail = null;
    target.llLeaderOption = null;

    tvDetailView.setOnClickListener(null);
    tvDetailView = null;
  }
}

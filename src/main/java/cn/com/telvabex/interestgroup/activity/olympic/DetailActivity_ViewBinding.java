/*
 * Connects DetailActivity's annotated view fields to views in its layout and clears them again.
 * The one-argument constructor uses the window's decor view as the search root, so the content
 * view must already be set. The two-argument form looks up each id under the given view, casts the
 * view to the field's type and stores it on the target. unbind forgets the target first and then
 * nulls every bound field.
 */
package cn.com.telvabex.interestgroup.activity.olympic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;

public class DetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private DetailActivity target;

  @UiThread
  public DetailActivity_ViewBinding(DetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailActivity_ViewBinding(DetailActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is not found under source or the view is not of the given
    // class. The quoted field name appears in that error message.
    target.goldAll = Utils.findRequiredViewAsType(source, R.id.tv_gold_all, "field 'goldAll'", TextView.class);
    target.silverAll = Utils.findRequiredViewAsType(source, R.id.tv_silver_all, "field 'silverAll'", TextView.class);
    target.bronzeAll = Utils.findRequiredViewAsType(source, R.id.tv_bronze_all, "field 'bronzeAll'", TextView.class);
    target.countAll = Utils.findRequiredViewAsType(source, R.id.tv_count_all, "field 'countAll'", TextView.class);
    target.goldMale = Utils.findRequiredViewAsType(source, R.id.tv_gold_male, "field 'goldMale'", TextView.class);
    target.silverMale = Utils.findRequiredViewAsType(source, R.id.tv_silver_male, "field 'silverMale'", TextView.class);
    target.bronzeMale = Utils.findRequiredViewAsType(source, R.id.tv_bronze_male, "field 'bronzeMale'", TextView.class);
    target.countMale = Utils.findRequiredViewAsType(source, R.id.tv_count_male, "field 'countMale'", TextView.class);
    target.goldFemale = Utils.findRequiredViewAsType(source, R.id.tv_gold_female, "field 'goldFemale'", TextView.class);
    target.silverFemale = Utils.findRequiredViewAsType(source, R.id.tv_silver_female, "field 'silverFemale'", TextView.class);
    target.bronzeFemale = Utils.findRequiredViewAsType(source, R.id.tv_bronze_female, "field 'bronzeFemale'", TextView.class);
    target.countFemale = Utils.findRequiredViewAsType(source, R.id.tv_count_female, "field 'countFemale'", TextView.class);
    target.goldMix = Utils.findRequiredViewAsType(source, R.id.tv_gold_mix, "field 'goldMix'", TextView.class);
    target.silverMix = Utils.findRequiredViewAsType(source, R.id.tv_silver_mix, "field 'silverMix'", TextView.class);
    target.bronzeMix = Utils.findRequiredViewAsType(source, R.id.tv_bronze_mix, "field 'bronzeMix'", TextView.class);
    target.countMix = Utils.findRequiredViewAsType(source, R.id.tv_count_mix, "field 'countMix'", TextView.class);
    target.iVcountry = Utils.findRequiredViewAsType(source, R.id.iv_country, "field 'iVcountry'", ImageView.class);
    target.endTime = Utils.findRequiredViewAsType(source, R.id.end_time, "field 'endTime'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_detail, "field 'refreshLayout'", RefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_detail, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so the local copy is used for the rest
    // of the method.
    this.target = null;

    // These twenty assignments mirror the twenty lookups in the constructor, so both lists must be
    // kept in step when a binding is added.
    target.goldAll = null;
    target.silverAll = null;
    target.bronzeAll = null;
    target.countAll = null;
    target.goldMale = null;
    target.silverMale = null;
    target.bronzeMale = null;
    target.countMale = null;
    target.goldFemale = null;
    target.silverFemale = null;
    target.bronzeFemale = null;
    target.countFemale = null;
    target.goldMix = null;
    target.silverMix = null;
    target.bronzeMix = null;
    target.countMix = null;
    target.iVcountry = null;
    target.endTime = null;
    target.refreshLayout = null;
    target.recyclerView = null;
  }
}

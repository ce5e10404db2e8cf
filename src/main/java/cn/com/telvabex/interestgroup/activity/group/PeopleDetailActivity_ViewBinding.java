/*
 * Connects PeopleDetailActivity's annotated fields to views in its layout and clears them again.
 * The constructor looks up each required view in source and casts it to the field's type. unbind
 * nulls every field it set. No click listeners are attached, because the activity wires its tab
 * clicks itself.
 */
package cn.com.telvabex.interestgroup.activity.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telvabex.enersunlibrary.view.XViewPager;
import cn.com.telvabex.interestgroup.R;

import com.github.siyamed.shapeimageview.CircularImageView;

public class PeopleDetailActivity_ViewBinding implements Unbinder {
  private PeopleDetailActivity target;

  @UiThread
  public PeopleDetailActivity_ViewBinding(PeopleDetailActivity target) {
    // With no source given, views are searched from the window's decor view, which spans the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PeopleDetailActivity_ViewBinding(PeopleDetailActivity target, View source) {
    this.target = target;

    // Each lookup requires the view; the description string names the field in the error raised
    // when the id is missing or has another type.
    target.userHead = Utils.findRequiredViewAsType(source, R.id.civ_user_head, "field 'userHead'", CircularImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'userName'", TextView.class);
    target.ivSex = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivSex'", ImageView.class);
    target.text1 = Utils.findRequiredViewAsType(source, R.id.top_text1, "field 'text1'", TextView.class);
    target.line1 = Utils.findRequiredViewAsType(source, R.id.top_line1, "field 'line1'", ImageView.class);
    target.tab1 = Utils.findRequiredViewAsType(source, R.id.top_tab1, "field 'tab1'", LinearLayout.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.top_text2, "field 'text2'", TextView.class);
    target.line2 = Utils.findRequiredViewAsType(source, R.id.top_line2, "field 'line2'", ImageView.class);
    target.tab2 = Utils.findRequiredViewAsType(source, R.id.top_tab2, "field 'tab2'", LinearLayout.class);
    target.xvp = Utils.findRequiredViewAsType(source, R.id.xvp_people_detail, "field 'xvp'", XViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PeopleDetailActivity target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are null, so no code may touch them once unbind has
    // run.
    target.userHead = null;
    target.userName = null;
    target.ivSex = null;
    target.text1 = null;
    target.line1 = null;
    target.tab1 = null;
    target.text2 = null;
    target.line2 = null;
    target.tab2 = null;
    target.xvp = null;
  }
}

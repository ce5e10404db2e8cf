/*
 * Binds BridgeFragment's view fields from a source view and clears them again on unbind. The
 * constructor fills fifteen fields: the placeholder image, the container, four tab layouts with
 * their underline images and texts, and the pager. unbind sets the same fields to null and drops
 * the stored target, so the fragment's null checks can tell when its views are gone.
 */
package cn.com.telvabex.interestgroup.fragment.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telvabex.enersunlibrary.view.XViewPager;
import cn.com.telvabex.interestgroup.R;

public class BridgeFragment_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind sets it to null, and that is how a second unbind is detected.
     */
    private BridgeFragment target;

    @UiThread
    public BridgeFragment_ViewBinding(BridgeFragment target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing from the layout or the view has another
        // type, so a layout change fails at bind time, not later.
        target.ivHide = Utils.findRequiredViewAsType(source, R.id.iv_hide, "field 'ivHide'", ImageView.class);
        target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);

        target.styleTopText1 = Utils.findRequiredViewAsType(source, R.id.style_top_text1, "field 'styleTopText1'", TextView.class);
        target.styleTopLine1 = Utils.findRequiredViewAsType(source, R.id.style_top_line1, "field 'styleTopLine1'", ImageView.class);
        target.styleTopTab1 = Utils.findRequiredViewAsType(source, R.id.style_top_tab1, "field 'styleTopTab1'", RelativeLayout.class);
        target.styleTopText2 = Utils.findRequiredViewAsType(source, R.id.style_top_text2, "field 'styleTopText2'", TextView.class);
        target.styleTopLine2 = Utils.findRequiredViewAsType(source, R.id.style_top_line2, "field 'styleTopLine2'", ImageView.class);
        target.styleTopTab2 = Utils.findRequiredViewAsType(source, R.id.style_top_tab2, "field 'styleTopTab2'", RelativeLayout.class);
        target.styleTopText3 = Utils.findRequiredViewAsType(source, R.id.style_top_text3, "field 'styleTopText3'", TextView.class);
        target.styleTopLine3 = Utils.findRequiredViewAsType(source, R.id.style_top_line3, "field 'styleTopLine3'", ImageView.class);
        target.styleTopTab3 = Utils.findRequiredViewAsType(source, R.id.style_top_tab3, "field 'styleTopTab3'", RelativeLayout.class);
        target.styleTopText4 = Utils.findRequiredViewAsType(source, R.id.style_top_text4, "field 'styleTopText4'", TextView.class);
        target.styleTopLine4 = Utils.findRequiredViewAsType(source, R.id.style_top_line4, "field 'styleTopLine4'", ImageView.class);
        target.styleTopTab4 = Utils.findRequiredViewAsType(source, R.id.style_top_tab4, "field 'styleTopTab4'", RelativeLayout.class);


        // The pager field name differs from its id, so the id here must follow the layout.
        target.xvpStyle = Utils.findRequiredViewAsType(source, R.id.xvp_bridge, "field 'xvpStyle'", XViewPager.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        BridgeFragment target = this.target;
        // A second unbind fails loudly here instead of silently nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before its fields are cleared, so the binding holds no reference
        // to the fragment once unbind returns.
        this.target = null;

        target.ivHide = null;
        target.llContainer = null;

        target.styleTopText1 = null;
        target.styleTopLine1 = null;
        target.styleTopTab1 = null;
        target.styleTopText2 = null;
        target.styleTopLine2 = null;
        target.styleTopTab2 = null;
        target.styleTopText3 = null;
        target.styleTopLine3 = null;
        target.styleTopTab3 = null;
        target.styleTopText4 = null;
        target.styleTopLine4 = null;
        target.styleTopTab4 = null;

        target.xvpStyle = null;
    }
}

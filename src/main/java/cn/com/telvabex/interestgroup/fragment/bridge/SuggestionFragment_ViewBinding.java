/*
 * Connects SuggestionFragment's list and refresh-layout fields to the views with ids rv_suggest
 * and rl_suggest under the given root, and nulls them again on unbind. findRequiredViewAsType
 * throws if a view is missing or has the wrong type. unbind works once; a second call throws
 * IllegalStateException because target is already null.
 */
package cn.com.telvabex.interestgroup.fragment.bridge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;

public class SuggestionFragment_ViewBinding implements Unbinder {
    private SuggestionFragment target;

    @UiThread
    public SuggestionFragment_ViewBinding(SuggestionFragment target, View source) {
        this.target = target;

        target.rvSuggest = Utils.findRequiredViewAsType(source, R.id.rv_suggest, "field 'rvSuggest'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_suggest, "field 'refreshLayout'", RefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SuggestionFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvSuggest = null;
        target.refreshLayout = null;
    }
}

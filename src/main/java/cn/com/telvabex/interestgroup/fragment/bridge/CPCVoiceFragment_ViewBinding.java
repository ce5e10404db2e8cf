/*
 * Binds and releases the three views of CPCVoiceFragment: the constructor looks each one up by id
 * in the root view and stores it in the fragment's field, and unbind clears those fields again.
 */
package cn.com.telvabex.interestgroup.fragment.bridge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;

public class CPCVoiceFragment_ViewBinding implements Unbinder {
  private CPCVoiceFragment target;

  @UiThread
  public CPCVoiceFragment_ViewBinding(CPCVoiceFragment target, View source) {
    this.target = target;

    // A view that is missing from the layout or of another type throws here, with the field named
    // in the message.
    target.rvCpcVoice = Utils.findRequiredViewAsType(source, R.id.rv_cpc_voice, "field 'rvCpcVoice'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_cpc_voice, "field 'refreshLayout'", RefreshLayout.class);
    target.wvCpc = Utils.findRequiredViewAsType(source, R.id.wv_cpc, "field 'wvCpc'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CPCVoiceFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCpcVoice = null;
    target.refreshLayout = null;
    target.wvCpc = null;
  }
}

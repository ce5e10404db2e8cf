/*
 * Looks up eleven views of a MineSuggestionDetailActivity, covering its reply list, refresh
 * layout, header, vote counts and end time, and writes them into its fields. Two more layouts get
 * debouncing click listeners that both call the activity's onClick, which has to branch on the
 * clicked view's id. unbind clears the fields and detaches both listeners, and it can run only
 * once.
 */
package cn.com.telvabex.interestgroup.activity.mine.labour;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.view.EmojiconTextView;

/**
 * Binds the views and click listeners of MineSuggestionDetailActivity and clears them again in unbind.
 */
public class MineSuggestionDetailActivity_ViewBinding implements Unbinder {
  /**
   * Reset to null by unbind, which relies on that to reject a second call.
   */
  private MineSuggestionDetailActivity target;

  /**
   * Kept only to detach their listeners in unbind; the activity has no fields for these two views.
   */
  private View llIsZanchengView;

  private View llNoZanchengView;

  @UiThread
  public MineSuggestionDetailActivity_ViewBinding(MineSuggestionDetailActivity target) {
    // Uses the window's decor view, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous listeners below capture it.
   */
  @UiThread
  public MineSuggestionDetailActivity_ViewBinding(final MineSuggestionDetailActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another class makes its lookup throw, with the quoted field name
    // in the message.
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", LinearLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", LinearLayout.class);
    target.rvSuggestionReply = Utils.findRequiredViewAsType(source, R.id.rv_suggestion_reply, "field 'rvSuggestionReply'", RecyclerView.class);
    target.elrlSuggestionDetail = Utils.findRequiredViewAsType(source, R.id.elrl_suggestion_detail, "field 'elrlSuggestionDetail'", RefreshLayout.class);
    target.tvSuggestionNum = Utils.findRequiredViewAsType(source, R.id.tv_suggestion_num, "field 'tvSuggestionNum'", TextView.class);
    target.tvSuggestionTitle = Utils.findRequiredViewAsType(source, R.id.tv_suggestion_title, "field 'tvSuggestionTitle'", TextView.class);
    // The content view in the layout must be an EmojiconTextView or a subclass of it, not a plain
    // TextView, or the type check here fails.
    target.tvSuggestionContent = Utils.findRequiredViewAsType(source, R.id.tv_suggestion_content, "field 'tvSuggestionContent'", EmojiconTextView.class);
    target.llVoteFile = Utils.findRequiredViewAsType(source, R.id.ll_vote_file, "field 'llVoteFile'", LinearLayout.class);
    target.tvAgreeCount = Utils.findRequiredViewAsType(source, R.id.tv_agreeCount, "field 'tvAgreeCount'", TextView.class);
    target.tvDisagreeCount = Utils.findRequiredViewAsType(source, R.id.tv_disagreeCount, "field 'tvDisagreeCount'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    // Both voting layouts route to the same onClick; a click arriving before the main thread runs
    // the re-enable step of the previous click is dropped.
    view = Utils.findRequiredView(source, R.id.ll_is_zancheng, "method 'onClick'");
    llIsZanchengView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_no_zancheng, "method 'onClick'");
    llNoZanchengView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineSuggestionDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled in the order they were bound, and then the listeners are detached.
    target.parent = null;
    target.header = null;
    target.rvSuggestionReply = null;
    target.elrlSuggestionDetail = null;
    target.tvSuggestionNum = null;
    target.tvSuggestionTitle = null;
    target.tvSuggestionContent = null;
    target.llVoteFile = null;
    target.tvAgreeCount = null;
    target.tvDisagreeCount = null;
    target.tvEndTime = null;

    // Detaching the listener drops the view's reference to the activity through the captured
    // target.
    llIsZanchengView.setOnClickListener(null);
    llIsZanchengView = null;
    llNoZanchengView.setOnClickListener(null);
    llNoZanchengView = null;
  }
}

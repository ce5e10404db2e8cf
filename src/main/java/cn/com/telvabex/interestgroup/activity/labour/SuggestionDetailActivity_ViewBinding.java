/*
 * Connects SuggestionDetailActivity's fields to the views of the suggestion detail screen. It also
 * sends taps on three views to the activity's agreeClick, noAgreeClick and sendClick methods. The
 * constructor finds every view under a root view and keeps the three clickable ones in its own
 * fields so their listeners can be removed later. unbind nulls the activity's fields, then
 * detaches those listeners. Binding happens on the UI thread, and unbind may run only once.
 */
package cn.com.telvabex.interestgroup.activity.labour;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.view.EmojiconEditText;
import cn.com.telvabex.interestgroup.view.EmojiconTextView;

public class SuggestionDetailActivity_ViewBinding implements Unbinder {
  private SuggestionDetailActivity target;

  /**
   * Plain references to the three clickable views. They are set in the constructor and kept only
   * so unbind can clear their click listeners.
   */
  private View llIsZanchengView;
  private View llNoZanchengView;
  private View btnSendView;

  @UiThread
  public SuggestionDetailActivity_ViewBinding(SuggestionDetailActivity target) {
    // With no explicit root, views are looked up under the activity window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SuggestionDetailActivity_ViewBinding(final SuggestionDetailActivity target, View source) {
    this.target = target;

    target.tvSuggestionTitle = Utils.findRequiredViewAsType(source, R.id.tv_suggestion_title, "field 'tvSuggestionTitle'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tvSuggestionContent = Utils.findRequiredViewAsType(source, R.id.tv_suggestion_content, "field 'tvSuggestionContent'", EmojiconTextView.class);
    // For each clickable element this shared local is found first as a plain View and then cast
    // for the field. A missing id is reported together with both the field and the handler method
    // it feeds.
    View view;
    view = Utils.findRequiredView(source, R.id.ll_is_zancheng, "field 'llSuggestionZan' and method 'agreeClick'");
    target.llSuggestionZan = Utils.castView(view, R.id.ll_is_zancheng, "field 'llSuggestionZan'", LinearLayout.class);
    llIsZanchengView = view;
    // The debouncing listener drops a repeat tap that arrives before the current one has been
    // handled. One quick double tap therefore reaches agreeClick once. The clicked view is passed
    // through as the argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.agreeClick(clickedView);
      }
    });
    // The second option uses the same find, cast and keep pattern, but its taps go to
    // noAgreeClick.
    view = Utils.findRequiredView(source, R.id.ll_no_zancheng, "field 'llSuggestionNozan' and method 'noAgreeClick'");
    target.llSuggestionNozan = Utils.castView(view, R.id.ll_no_zancheng, "field 'llSuggestionNozan'", LinearLayout.class);
    llNoZanchengView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.noAgreeClick(clickedView);
      }
    });
    target.tvSuggestionNum = Utils.findRequiredViewAsType(source, R.id.tv_suggestion_num, "field 'tvSuggestionNum'", TextView.class);
    target.rvSuggestionReply = Utils.findRequiredViewAsType(source, R.id.rv_suggestion_reply, "field 'rvSuggestionReply'", RecyclerView.class);
    target.elrlSuggestionDetail = Utils.findRequiredViewAsType(source, R.id.elrl_suggestion_detail, "field 'elrlSuggestionDetail'", RefreshLayout.class);
    target.ibReplyFace = Utils.findRequiredViewAsType(source, R.id.ib_reply_face, "field 'ibReplyFace'", ImageButton.class);
    target.etSuggestionReply = Utils.findRequiredViewAsType(source, R.id.et_suggestion_reply, "field 'etSuggestionReply'", EmojiconEditText.class);
    target.rlText = Utils.findRequiredViewAsType(source, R.id.rl_text, "field 'rlText'", RelativeLayout.class);
    // The send button is wired the same way, and its taps go to sendClick.
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'sendClick'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", Button.class);
    btnSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.sendClick(clickedView);
      }
    });
    target.vpContains = Utils.findRequiredViewAsType(source, R.id.vp_contains, "field 'vpContains'", ViewPager.class);
    target.llPoint = Utils.findRequiredViewAsType(source, R.id.ll_point, "field 'llPoint'", LinearLayout.class);
    target.rlFacechoose = Utils.findRequiredViewAsType(source, R.id.rl_facechoose, "field 'rlFacechoose'", RelativeLayout.class);
    target.llVoteSuggestion = Utils.findRequiredViewAsType(source, R.id.ll_vote_suggestion, "field 'llVoteSuggestion'", LinearLayout.class);
    target.llVoteFile = Utils.findRequiredViewAsType(source, R.id.ll_vote_file, "field 'llVoteFile'", LinearLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", LinearLayout.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", LinearLayout.class);
    target.tvIsZancheng = Utils.findRequiredViewAsType(source, R.id.tv_is_zancheng, "field 'tvIsZancheng'", TextView.class);
    target.tvNoZancheng = Utils.findRequiredViewAsType(source, R.id.tv_no_zancheng, "field 'tvNoZancheng'", TextView.class);
    target.ivSuggestionNozan = Utils.findRequiredViewAsType(source, R.id.iv_suggestion_nozan, "field 'ivSuggestionNozan'", ImageView.class);
    target.ivSuggestionZan = Utils.findRequiredViewAsType(source, R.id.iv_suggestion_zan, "field 'ivSuggestionZan'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuggestionDetailActivity target = this.target;
    // target is cleared on the first call, so calling unbind again throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets the view tree be collected while the activity object
    // lives on.
    target.tvSuggestionTitle = null;
    target.tvEndTime = null;
    target.tvSuggestionContent = null;
    target.llSuggestionZan = null;
    target.llSuggestionNozan = null;
    target.tvSuggestionNum = null;
    target.rvSuggestionReply = null;
    target.elrlSuggestionDetail = null;
    target.ibReplyFace = null;
    target.etSuggestionReply = null;
    target.rlText = null;
    target.btnSend = null;
    target.vpContains = null;
    target.llPoint = null;
    target.rlFacechoose = null;
    target.llVoteSuggestion = null;
    target.llVoteFile = null;
    target.header = null;
    target.parent = null;
    target.tvIsZancheng = null;
    target.tvNoZancheng = null;
    target.ivSuggestionNozan = null;
    target.ivSuggestionZan = null;

    // The anonymous listeners capture the final target from the constructor. Detaching them
    // removes the views' last path back to the activity through this binding.
    llIsZanchengView.setOnClickListener(null);
    llIsZanchengView = null;
    llNoZanchengView.setOnClickListener(null);
    llNoZanchengView = null;
    btnSendView.setOnClickListener(null);
    btnSendView = null;
  }
}

/*
 * Binds the views of a VotedVoteActivity layout into the activity's fields and wires the
 * commit-suggestion button to target.onClick(), then undoes all of it in unbind(). The constructor
 * looks up each view by id under a source view, and Butter Knife's Utils throw if one is missing
 * or of the wrong type. unbind() nulls every bound field and detaches the click listener, and it
 * may succeed only once per binding.
 */
package cn.com.telvabex.interestgroup.activity.labour;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.telvabex.interestgroup.R;

public class VotedVoteActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind(); a null here marks the binding as already cleared.
   */
  private VotedVoteActivity target;

  /**
   * Kept apart from target.btnCommitSuggestion so unbind() can still reach the button after
   * target's fields are nulled.
   */
  private View btnCommitSuggestionView;

  @UiThread
  public VotedVoteActivity_ViewBinding(VotedVoteActivity target) {
    // Searches the activity's whole decor view, so the content view must already be set when this
    // binding is built.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VotedVoteActivity_ViewBinding(final VotedVoteActivity target, View source) {
    this.target = target;

    target.tvVoteTitle = Utils.findRequiredViewAsType(source, R.id.tv_vote_title, "field 'tvVoteTitle'", TextView.class);
    target.tvVoteContent = Utils.findRequiredViewAsType(source, R.id.tv_vote_content, "field 'tvVoteContent'", TextView.class);
    target.tvVoteFile = Utils.findRequiredViewAsType(source, R.id.tv_vote_file, "field 'tvVoteFile'", TextView.class);
    target.llVoteFile = Utils.findRequiredViewAsType(source, R.id.ll_vote_file, "field 'llVoteFile'", LinearLayout.class);
    target.tvVoteResult = Utils.findRequiredViewAsType(source, R.id.tv_vote_result, "field 'tvVoteResult'", TextView.class);
    target.tvVoteTime = Utils.findRequiredViewAsType(source, R.id.tv_vote_time, "field 'tvVoteTime'", TextView.class);
    target.tvVoteMember = Utils.findRequiredViewAsType(source, R.id.tv_vote_member, "field 'tvVoteMember'", TextView.class);
    target.llVoteSuggestion = Utils.findRequiredViewAsType(source, R.id.ll_vote_suggestion, "field 'llVoteSuggestion'", LinearLayout.class);
    target.llVoteResult = Utils.findRequiredViewAsType(source, R.id.ll_vote_result, "field 'llVoteResult'", LinearLayout.class);
    target.etVoteSuggestion = Utils.findRequiredViewAsType(source, R.id.et_vote_suggestion, "field 'etVoteSuggestion'", EditText.class);
    // The description names both the field and the click method, so a missing id reports both in
    // the thrown error.
    View view = Utils.findRequiredView(source, R.id.btn_commit_suggestion, "field 'btnCommitSuggestion' and method 'onClick'");
    target.btnCommitSuggestion = Utils.castView(view, R.id.btn_commit_suggestion, "field 'btnCommitSuggestion'", Button.class);
    btnCommitSuggestionView = view;
    // The debouncing listener ignores clicks that follow one another too quickly, so a double tap
    // does not call onClick twice.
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
    VotedVoteActivity target = this.target;
    // A second unbind() fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVoteTitle = null;
    target.tvVoteContent = null;
    target.tvVoteFile = null;
    target.llVoteFile = null;
    target.tvVoteResult = null;
    target.tvVoteTime = null;
    target.tvVoteMember = null;
    target.llVoteSuggestion = null;
    target.llVoteResult = null;
    target.etVoteSuggestion = null;
    target.btnCommitSuggestion = null;

    // Removing the listener drops the anonymous class's reference to target, so the button no
    // longer holds the activity.
    btnCommitSuggestionView.setOnClickListener(null);
    btnCommitSuggestionView = null;
  }
}

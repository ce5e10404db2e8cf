/*
 * Looks up the vote screen's views in a root view and stores them in the activity's fields. It
 * routes clicks on the four vote choice rows (agree, disagree, give up, suggestion) to the
 * activity's single onClick method. The constructor does all the lookups and listener wiring at
 * once. unbind reverses this by nulling the activity's fields and detaching the four listeners.
 * The binding keeps its own references to the four clickable views so it can still reach them
 * after those fields are cleared, and it can be unbound only once.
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

public class DealVoteActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; a null value is how a second unbind call is
     * detected.
     */
    private DealVoteActivity target;

    private View llVoteAgreeView;
    private View llVoteDisagreeView;
    private View llVoteGiveupView;
    private View llVoteSuggestionView;

    @UiThread
    public DealVoteActivity_ViewBinding(DealVoteActivity target) {
        // The search root is the window's decor view, so the activity's content view must already
        // be set, or every required lookup below fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DealVoteActivity_ViewBinding(final DealVoteActivity target, View source) {
        this.target = target;

        // Each required lookup fails with the quoted field description if the id is absent or the
        // view is not of the stated class, rather than leaving the field null.
        target.tvVoteTitle = Utils.findRequiredViewAsType(source, R.id.tv_vote_title, "field 'tvVoteTitle'", TextView.class);
        target.tvVoteContent = Utils.findRequiredViewAsType(source, R.id.tv_vote_content, "field 'tvVoteContent'", TextView.class);
        target.llVoteFile = Utils.findRequiredViewAsType(source, R.id.ll_vote_file, "field 'llVoteFile'", LinearLayout.class);
        View view;
        // The untyped view is kept in view so the same instance can be cast into the typed field,
        // saved in the binding and given a listener.
        view = Utils.findRequiredView(source, R.id.ll_vote_agree, "field 'llVoteAgree' and method 'onClick'");
        target.llVoteAgree = Utils.castView(view, R.id.ll_vote_agree, "field 'llVoteAgree'", LinearLayout.class);
        llVoteAgreeView = view;
        // The debouncing listener suppresses rapid repeated clicks. All four rows share
        // target.onClick, which receives the clicked view and must tell the rows apart itself, for
        // example by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_vote_disagree, "field 'llVoteDisagree' and method 'onClick'");
        target.llVoteDisagree = Utils.castView(view, R.id.ll_vote_disagree, "field 'llVoteDisagree'", LinearLayout.class);
        llVoteDisagreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_vote_giveup, "field 'llVoteGiveup' and method 'onClick'");
        target.llVoteGiveup = Utils.castView(view, R.id.ll_vote_giveup, "field 'llVoteGiveup'", LinearLayout.class);
        llVoteGiveupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_vote_suggestion, "field 'llVoteSuggestion' and method 'onClick'");
        target.llVoteSuggestion = Utils.castView(view, R.id.ll_vote_suggestion, "field 'llVoteSuggestion'", LinearLayout.class);
        llVoteSuggestionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvSuggestion = Utils.findRequiredViewAsType(source, R.id.tv_suggestion, "field 'tvSuggestion'", TextView.class);
        target.llSuggestion = Utils.findRequiredViewAsType(source, R.id.ll_suggestion, "field 'llSuggestion'", LinearLayout.class);
        target.tvVoteFile = Utils.findRequiredViewAsType(source, R.id.tv_vote_file, "field 'tvVoteFile'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DealVoteActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the stored target before any other step makes a later unbind call fail at the
        // check above instead of running twice.
        this.target = null;

        target.tvVoteTitle = null;
        target.tvVoteContent = null;
        target.llVoteFile = null;
        target.llVoteAgree = null;
        target.llVoteDisagree = null;
        target.llVoteGiveup = null;
        target.llVoteSuggestion = null;
        target.tvSuggestion = null;
        target.llSuggestion = null;
        target.tvVoteFile = null;

        // Listeners are detached through the binding's own references, because the activity's
        // fields for these same views were nulled above.
        llVoteAgreeView.setOnClickListener(null);
        llVoteAgreeView = null;
        llVoteDisagreeView.setOnClickListener(null);
        llVoteDisagreeView = null;
        llVoteGiveupView.setOnClickListener(null);
        llVoteGiveupView = null;
        llVoteSuggestionView.setOnClickListener(null);
        llVoteSuggestionView = null;
    }
}

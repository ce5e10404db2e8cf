/*
 * Shows a vote the current user has already voted in: its text, result and date, its attachments,
 * and the user's earlier feedback. The user can also send one more suggestion. onCreate reads the
 * Voting from the launching intent. onResume reloads it through VotingBll, and each successful
 * load replaces the field and redraws every section. Tapping an attachment opens a cached PDF, or
 * downloads it on a worker thread and hands the outcome back through handler. Sending a suggestion
 * clears the input and reloads the vote.
 */
package cn.com.telvabex.interestgroup.activity.labour;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.bll.ElObjectHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.util.AbDateUtil;
import cn.com.telvabex.enersunlibrary.util.AbFileUtil;
import cn.com.telvabex.enersunlibrary.util.AbStrUtil;
import cn.com.telvabex.enersunlibrary.util.AbViewUtil;
import cn.com.telvabex.enersunlibrary.util.AbWifiUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.group.EBookReadActivity;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.bll.VotingBll;
import cn.com.telvabex.interestgroup.entity.Attrchment;
import cn.com.telvabex.interestgroup.entity.Feedback;
import cn.com.telvabex.interestgroup.entity.Voting;
import cn.com.telvabex.interestgroup.util.DES3Util;
import cn.com.telvabex.interestgroup.util.Util;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.util.List;

public class VotedVoteActivity extends ElBaseSwipeBackActivity {
    /**
     * The vote on screen. It comes from the intent extra "voting" and is replaced by each
     * successful reload. Its id keys both the reload request and the suggestion request.
     */
    Voting voting;
    @BindView(R.id.tv_vote_title)
    TextView tvVoteTitle;
    @BindView(R.id.tv_vote_time)
    TextView tvVoteTime;
    @BindView(R.id.tv_vote_member)
    TextView tvVoteMember;
    @BindView(R.id.tv_vote_content)
    TextView tvVoteContent;
    @BindView(R.id.ll_vote_file)
    LinearLayout llVoteFile;
    @BindView(R.id.tv_vote_result)
    TextView tvVoteResult;
    @BindView(R.id.ll_vote_result)
    LinearLayout llVoteResult;
    @BindView(R.id.ll_vote_suggestion)
    LinearLayout llVoteSuggestion;
    @BindView(R.id.et_vote_suggestion)
    EditText etVoteSuggestion;
    @BindView(R.id.btn_commit_suggestion)
    Button btnCommitSuggestion;
    @BindView(R.id.tv_vote_file)
    TextView tvVoteFile;
    /**
     * Codes for handler messages. READ_PDF means the PDF should now be on disk; DOWNLOAD_FAILD
     * means the download returned no file.
     */
    private static int READ_PDF = 1;
    private static int DOWNLOAD_FAILD = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The transition mode is set before super.onCreate so that it is already in place while
        // the base class's onCreate runs.
        mode= ElBaseActivity.TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);
        // getExtras() is null when the intent carries no extras, which makes this line throw. The
        // caller must pass a Voting under "voting".
        voting = (Voting) getIntent().getExtras().get("voting");
        setTitle(getString(R.string.detail));
        setStatusbarColor(R.color.colorPrimary);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mToolbar.getLayoutParams();
        // The negative top margin pulls the toolbar up by the status bar height. For example, a
        // 72-pixel status bar gives a margin of -72.
        lp.topMargin = -Util.getStatusBarHeight(this);
        mToolbar.setLayoutParams(lp);
    }

    /**
     * Fills every section from voting. It runs only after a successful reload, not in onCreate.
     * The member line comes from the logged-in user's description decoded by DES3Util, not from
     * the vote, so IgApplication.loginUser must be set.
     */
    private void initData() {
        tvVoteTitle.setText(voting.getTitle());
        tvVoteContent.setText(voting.getContent());
        tvVoteResult.setText(voting.getMyVoteResult());
        tvVoteTime.setText(AbDateUtil.getStringByFormat(voting.getVoteTime(), "yyyy-MM-dd"));
        tvVoteMember.setText(DES3Util.decode(IgApplication.loginUser.getDescription()));
        initFile(voting.getAttrchments());
        initSuggestion(voting.getMyFeedbacks());
    }

    /**
     * Rebuilds one clickable row per attachment, removing old rows first so repeated reloads do
     * not stack duplicates. Every row except the last gets a 5dp bottom margin; with three
     * attachments, the loop adds rows 0 and 1 with the margin, then row 2 gets zero. A null or
     * empty list hides both the container and its label.
     */
    private void initFile(List<Attrchment> list) {
        if (list != null && list.size() > 0) {
            llVoteFile.setVisibility(View.VISIBLE);
            tvVoteFile.setVisibility(View.VISIBLE);
            llVoteFile.removeAllViews();
            // One LayoutParams instance is shared by the spaced rows; the last row gets its own.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (list.size() > 1) {
                for (int i = 0; i < list.size() - 1; i++) {
                    // Each iteration captures its own final attachment, so every row's listener
                    // opens its own file.
                    final Attrchment attrchment = list.get(i);
                    TextView textView = new TextView(mContext);
                    textView.setTextColor(getResources().getColor(R.color.text_black));
                    textView.setTextSize(15);
                    textView.setText(attrchment.getFileName());
                    lp.bottomMargin = (int) (AbViewUtil.dip2px(mContext, 5));
                    textView.setLayoutParams(lp);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openAttrchment(attrchment);
                        }
                    });
                    llVoteFile.addView(textView);
                }
            }
            // The last item is built outside the loop so it can have no bottom margin. With a
            // single attachment the loop is skipped and only this row is added.
            final Attrchment attrchment = list.get(list.size() - 1);
            TextView textView = new TextView(mContext);
            textView.setTextColor(getResources().getColor(R.color.text_black));
            textView.setTextSize(15);
            textView.setText(attrchment.getFileName());
            // A fresh LayoutParams is needed here because the shared instance is still attached to
            // the earlier rows. Setting its margin to zero would change theirs too.
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = 0;
            textView.setLayoutParams(lp);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openAttrchment(attrchment);
                }
            });
            llVoteFile.addView(textView);

        } else {
            llVoteFile.setVisibility(View.GONE);
            tvVoteFile.setVisibility(View.GONE);
        }

    }

    /**
     * Fetches the current vote by id. A progress dialog is open from onStart to onFinish. On
     * success the vote and all views are replaced; on failure the message is shown in a snackbar
     * and the old data stays on screen.
     */
    private void refreshDate() {
        VotingBll votingBll = new VotingBll();
        votingBll.getVotingDetail(mContext, voting.getId(), new ElObjectHttpResponseListener<Voting>() {
            @Override
            public void onSuccess(int statusCode, Voting result) {
                voting = result;
                initData();
            }

            @Override
            public void onStart() {
                showProgressDialog(null);
            }

            @Override
            public void onFailure(int statusCode, String responseString, Throwable throwable) {
                showSnackbar(throwable.getMessage());
            }

            @Override
            public void onErrorData(String errorData) {
                showSnackbar(errorData);
            }

            @Override
            public void onFinish() {
                closeProgressDialog();
            }
        });
    }

    /**
     * Builds the feedback rows the same way initFile builds attachment rows, 5dp apart with the
     * last at zero. These rows are not clickable, and there is no separate label to toggle.
     */
    private void initSuggestion(List<Feedback> list) {

        if (list != null && list.size() > 0) {
            llVoteSuggestion.setVisibility(View.VISIBLE);
            llVoteSuggestion.removeAllViews();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (list.size() > 1) {
                for (int i = 0; i < list.size() - 1; i++) {
                    Feedback feedback = list.get(i);
                    TextView textView = new TextView(mContext);
                    textView.setTextColor(getResources().getColor(R.color.text_black));
                    textView.setTextSize(15);
                    textView.setText(feedback.getContent());
                    lp.bottomMargin = (int) (AbViewUtil.dip2px(mContext, 5));
                    textView.setLayoutParams(lp);
                    llVoteSuggestion.addView(textView);
                }
            }
            Feedback feedback = list.get(list.size() - 1);
            TextView textView = new TextView(mContext);
            textView.setTextColor(getResources().getColor(R.color.text_black));
            textView.setTextSize(15);
            textView.setText(feedback.getContent());
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = 0;
            textView.setLayoutParams(lp);
            llVoteSuggestion.addView(textView);
        } else {
            llVoteSuggestion.setVisibility(View.GONE);
        }
    }

    /**
     * Off Wi-Fi, the user must confirm before loading; choosing cancel does nothing. On Wi-Fi the
     * load starts at once.
     */
    private void openAttrchment(final Attrchment attrchment) {
        if (!AbWifiUtil.isWifiConnectivity(mContext)) {
            new MaterialDialog.Builder(mContext)
                    .title(R.string.alert)
                    .content(R.string.no_wifi_alert)
                    .positiveText(R.string.continue_load)
                    .negativeText(R.string.cancel)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            loadEBook(attrchment);
                        }
                    })
                    .show();
        } else {
            loadEBook(attrchment);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, which
     * is the main thread. That lets the download thread post its result back to the UI.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The file check is repeated because the rename after a download is not checked. If
            // the PDF is still missing, only the no_file message is shown.
            if (msg.what == READ_PDF) {
                closeProgressDialog();
                Attrchment attrchment = (Attrchment) msg.obj;
                // The cached path is the download directory plus "/", the attachment id and
                // ".pdf". EBookReadActivity receives the same id together with the display title.
                String filename = AbFileUtil.getFileDownloadDir(mContext) + "/" + attrchment.getId() + ".pdf";
                if (new File(filename).exists()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", attrchment.getFileName());
                    bundle.putString("id", attrchment.getId());
                    readyGo(EBookReadActivity.class, bundle);
                } else {
                    showSnackbar(getString(R.string.no_file));
                }
            } else if (msg.what == DOWNLOAD_FAILD) {
                closeProgressDialog();
                showSnackbar(getString(R.string.attrchment_download_faild));
            }
        }
    };

    /**
     * Builds the download URL from the base URL, "/zgyz" and the attachment's own url. One Message
     * is prepared up front. A cached file posts it at once; otherwise a progress dialog opens and
     * a new thread downloads the file.
     */
    private void loadEBook(final Attrchment attrchment) {
        final String url = AbAppConfig.BASEURL + "/zgyz" + attrchment.getUrl();
        final Message msg = new Message();
        msg.what = READ_PDF;
        msg.obj = attrchment;
        String filename = AbFileUtil.getFileDownloadDir(mContext) + "/" + attrchment.getId() + ".pdf";
        if (new File(filename).exists()) {
            handler.sendMessage(msg);
        } else {
            showProgressDialog(getString(R.string.loading_pdf));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // downloadFile blocks until the transfer ends, so it runs off the UI thread. A
                    // null return is treated as failure.
                    String fileStr = AbFileUtil.downloadFile(url, AbFileUtil.getFileDownloadDir(mContext));
                    if (fileStr != null) {
                        File file = new File(fileStr);
                        // Renaming to the id-based name lets the existence checks here and in
                        // handler find the file the next time.
                        file.renameTo(new File(AbFileUtil.getFileDownloadDir(mContext) + "/" + attrchment.getId() + ".pdf"));
                    } else {
                        // Only the code changes on failure; the attachment stays in msg.obj.
                        msg.what = DOWNLOAD_FAILD;
                    }
                    // The message is sent in both outcomes, so handler always closes the progress
                    // dialog.
                    handler.sendMessage(msg);
                }
            }).start();
        }
    }

    /**
     * Blank input does nothing. Otherwise the confirmation dialog appends the typed text to its
     * prompt, and the text is read again when the user confirms.
     */
    @OnClick(R.id.btn_commit_suggestion)
    public void onClick() {
        if (!AbStrUtil.isEmpty(etVoteSuggestion.getText().toString())) {
            new MaterialDialog.Builder(mContext)
                    .title(R.string.alert)
                    .content(getString(R.string.confirm_commit_suggestion) + etVoteSuggestion.getText().toString())
                    .positiveText(R.string.confirm)
                    .negativeText(R.string.think_again)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            commitSuggestion(etVoteSuggestion.getText().toString());
                        }
                    })
                    .show();
        }
    }

    /**
     * On success the progress dialog is left open: refreshDate opens its own and closes it in its
     * onFinish. Both failure paths close it themselves, which is why onFinish is empty.
     */
    private void commitSuggestion(String suggestion) {
        VotingBll votingBll = new VotingBll();
        votingBll.commitSuggestion(mContext, voting.getId(), suggestion, new ElStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String response) {
                etVoteSuggestion.setText("");
                refreshDate();
            }

            @Override
            public void onStart() {
                showProgressDialog(getString(R.string.commiting_suggestion));
            }

            @Override
            public void onFailure(int statusCode, String responseString, Throwable throwable) {
                closeProgressDialog();
                showSnackbar(throwable.getMessage());
            }

            @Override
            public void onErrorData(String errorData) {
                closeProgressDialog();
                showSnackbar(errorData);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Runs on first start as well as on each return to the foreground, so the screen is filled
     * from the server here rather than in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshDate();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_voted_vote;
    }
}

/*
 * Shows a vote's title, content, attachments and the user's own feedback, and lets the user agree,
 * disagree, give up or submit a suggestion. onCreate only reads the Voting passed in the Intent.
 * Each onResume fetches a fresh copy through VotingBll and redraws the screen from it. An
 * attachment is opened after a Wi-Fi check: it is downloaded on a worker thread into the download
 * directory as id.pdf, then the main-thread Handler either opens EBookReadActivity or reports the
 * failure. A cast vote finishes the screen, while a submitted suggestion triggers a reload.
 */
package cn.com.telvabex.interestgroup.activity.labour;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.bll.ElObjectHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.util.AbFileUtil;
import cn.com.telvabex.enersunlibrary.util.AbStrUtil;
import cn.com.telvabex.enersunlibrary.util.AbViewUtil;
import cn.com.telvabex.enersunlibrary.util.AbWifiUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.group.EBookReadActivity;
import cn.com.telvabex.interestgroup.bll.VotingBll;
import cn.com.telvabex.interestgroup.entity.Attrchment;
import cn.com.telvabex.interestgroup.entity.Feedback;
import cn.com.telvabex.interestgroup.entity.Voting;
import cn.com.telvabex.interestgroup.fragment.bridge.VoteFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.util.List;

public class DealVoteActivity extends ElBaseSwipeBackActivity {


    @BindView(R.id.tv_vote_title)
    TextView tvVoteTitle;
    @BindView(R.id.tv_vote_content)
    TextView tvVoteContent;
    /**
     * This starts as the object passed in the Intent, whose id drives the first fetch; each
     * successful refresh replaces it with the server's copy.
     */
    Voting voting;
    @BindView(R.id.tv_vote_file)
    TextView tvVoteFile;
    @BindView(R.id.ll_vote_file)
    LinearLayout llVoteFile;
    @BindView(R.id.tv_suggestion)
    TextView tvSuggestion;
    @BindView(R.id.ll_suggestion)
    LinearLayout llSuggestion;
    /**
     * Message codes for the Handler: READ_PDF means the file should be on disk, and DOWNLOAD_FAILD
     * means the download returned nothing.
     */
    private static int READ_PDF = 1;
    private static int DOWNLOAD_FAILD = 2;
    @BindView(R.id.ll_vote_agree)
    LinearLayout llVoteAgree;
    @BindView(R.id.ll_vote_disagree)
    LinearLayout llVoteDisagree;
    @BindView(R.id.ll_vote_giveup)
    LinearLayout llVoteGiveup;
    @BindView(R.id.ll_vote_suggestion)
    LinearLayout llVoteSuggestion;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);
        // The views are not filled here; the first render happens once the refresh started in
        // onResume succeeds.
        voting = (Voting) getIntent().getExtras().get("voting");
        setTitle(getString(R.string.detail));

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_deal_vote;
    }

    /**
     * Redraws every part of the screen from the current voting; it runs after each successful
     * refresh.
     */
    private void initData() {
        tvVoteTitle.setText(voting.getTitle());
        tvVoteContent.setText(voting.getContent());
        initFile(voting.getAttrchments());
        initSuggestion(voting.getMyFeedbacks());
    }

    /**
     * Builds one clickable text row per attachment; a null or empty list hides both the label and
     * the container. Every row but the last gets a 5dp bottom margin. For example, three
     * attachments give two spaced rows and a final row with 0 margin.
     */
    private void initFile(List<Attrchment> list) {
        if (list != null && list.size() > 0) {
            llVoteFile.setVisibility(View.VISIBLE);
            tvVoteFile.setVisibility(View.VISIBLE);
            // initData runs again on every refresh, so the old rows are cleared first to avoid
            // duplicates.
            llVoteFile.removeAllViews();
            // One LayoutParams instance is shared by the spaced rows; the last row gets its own,
            // because setLayoutParams stores the object and its 0 margin would reach them too.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (list.size() > 1) {
                for (int i = 0; i < list.size() - 1; i++) {
                    // The final local lets each row's listener capture its own attachment.
                    final Attrchment attrchment = list.get(i);
                    TextView textView = new TextView(mContext);
                    textView.setTextColor(getResources().getColor(R.color.text_black));
                    textView.setTextSize(15f);
                    textView.setText(attrchment.getFileName());
                    lp.bottomMargin = (int) AbViewUtil.dip2px(mContext, 5f);
                    textView.setLayoutParams(lp);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openAttrchment(attrchment);
                        }
                    });
                    llVoteFile.addView(textView);
                }
            }

            // The last item is always added here; with a one-item list the loop above is skipped
            // and this is the only row.
            final Attrchment attrchment = list.get(list.size() - 1);
            TextView textView = new TextView(mContext);
            textView.setTextColor(getResources().getColor(R.color.text_black));
            textView.setTextSize(15f);
            textView.setText(attrchment.getFileName());
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = 0;
            textView.setLayoutParams(lp);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
     * Lists the user's feedback texts the same way initFile lists attachments, but the rows are
     * not clickable; a null or empty list hides the section.
     */
    private void initSuggestion(List<Feedback> list) {
        if (list != null && list.size() > 0) {
            tvSuggestion.setVisibility(View.VISIBLE);
            llSuggestion.setVisibility(View.VISIBLE);
            llSuggestion.removeAllViews();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (list.size() > 1) {
                for (int i = 0; i < list.size() - 1; i++) {
                    Feedback feedback = list.get(i);
                    TextView textView = new TextView(mContext);
                    textView.setTextColor(getResources().getColor(R.color.text_black));
                    textView.setTextSize(15f);
                    textView.setText(feedback.getContent());
                    // Rows before the last share this one params object, so the last row below
                    // gets its own instance to keep its 0 margin from reaching them.
                    lp.bottomMargin = (int) AbViewUtil.dip2px(mContext, 5f);
                    textView.setLayoutParams(lp);
                    llSuggestion.addView(textView);
                }
            }

            Feedback feedback = list.get(list.size() - 1);
            TextView textView = new TextView(mContext);
            textView.setTextColor(getResources().getColor(R.color.text_black));
            textView.setTextSize(15f);
            textView.setText(feedback.getContent());
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = 0;
            textView.setLayoutParams(lp);
            llSuggestion.addView(textView);
        } else {
            tvSuggestion.setVisibility(View.GONE);
            llSuggestion.setVisibility(View.GONE);
        }
    }

    /**
     * Off Wi-Fi, the user must confirm before the download starts; choosing cancel does nothing.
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
                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                            loadEBook(attrchment);
                        }
                    })
                    .show();
        } else {
            loadEBook(attrchment);
        }
    }

    private void loadEBook(final Attrchment attrchment) {
        // The download URL is the server base, then "/zgyz", then the attachment's path.
        final String url = AbAppConfig.BASEURL + "/zgyz" + attrchment.getUrl();

        // One Message is prepared up front: it defaults to READ_PDF carrying the attachment, and
        // the worker thread switches it to DOWNLOAD_FAILD when the download fails.
        final Message msg = new Message();
        msg.what = READ_PDF;
        msg.obj = attrchment;
        String filename = AbFileUtil.getFileDownloadDir(mContext) + "/" + attrchment.getId() + ".pdf";
        // A cached id.pdf skips the download, and the message is sent at once without showing a
        // progress dialog.
        if (new File(filename).exists()) {
            handler.sendMessage(msg);
        } else {
            showProgressDialog(getString(R.string.loading_pdf));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The network download runs off the main thread; a null return marks failure.
                    String fileStr = AbFileUtil.downloadFile(url, AbFileUtil.getFileDownloadDir(mContext));
                    if (fileStr != null) {
                        File file = new File(fileStr);
                        // The file is renamed to id.pdf so that the cache check above and the
                        // Handler both find it by attachment id.
                        file.renameTo(new File(AbFileUtil.getFileDownloadDir(mContext) + "/" + attrchment.getId() + ".pdf"));

                    } else {
                        msg.what = DOWNLOAD_FAILD;
                    }
                    // The message goes back to the Handler, which processes it on the main thread.
                    handler.sendMessage(msg);

                }
            }).start();
        }
    }

    /**
     * Created without a Looper argument while the activity is built on the main thread, so
     * handleMessage runs there and can touch views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == READ_PDF) {
                closeProgressDialog();
                Attrchment attrchment = (Attrchment) msg.obj;
                // The file's existence is checked again, so if the download or rename did not
                // leave id.pdf in place, the user sees a snackbar instead of an empty reader.
                String filename = AbFileUtil.getFileDownloadDir(mContext) + "/" + attrchment.getId() + ".pdf";
                if (new File(filename).exists()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", attrchment.getFileName());
                    bundle.putString("id", attrchment.getId());
                    // The reader receives the attachment's title and id.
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
     * Fetches the vote by the current voting id and redraws it; this runs on each onResume and
     * after a suggestion is committed.
     */
    private void refreshDate() {
        new VotingBll().getVotingDetail(mContext, voting.getId(), new ElObjectHttpResponseListener<Voting>() {
            @Override
            public void onSuccess(int statusCode, Voting voting) {
                DealVoteActivity.this.voting = voting;
                initData();
            }

            @Override
            public void onStart() {
                showProgressDialog(null);
            }

            @Override
            public void onFailure(int statusCode, String response, Throwable throwable) {
                showSnackbar(throwable.getMessage());
            }

            @Override
            public void onErrorData(String message) {
                showSnackbar(message);
            }

            @Override
            public void onFinish() {
                closeProgressDialog();
            }
        });
    }

    /**
     * Refreshing on every resume means the first render happens here, and returning from the
     * reader fetches the vote again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshDate();
    }

    @OnClick({R.id.ll_vote_agree, R.id.ll_vote_disagree, R.id.ll_vote_giveup, R.id.ll_vote_suggestion})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_vote_agree:
                // Each vote choice asks for confirmation first; dealVote then sends the localized
                // text of the agree, disagree or give-up string as the result.
                new MaterialDialog.Builder(mContext)
                        .title(R.string.alert)
                        .content(R.string.confirm_agree_vote)
                        .positiveText(R.string.confirm)
                        .negativeText(R.string.think_again)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                dealVote(getString(R.string.agree));
                            }
                        })
                        .show();
                break;
            case R.id.ll_vote_disagree:
                new MaterialDialog.Builder(mContext)
                        .title(R.string.alert)
                        .content(R.string.confirm_disagree_vote)
                        .positiveText(R.string.confirm)
                        .negativeText(R.string.think_again)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                dealVote(getString(R.string.disagree));
                            }
                        })
                        .show();
                break;
            case R.id.ll_vote_giveup:
                new MaterialDialog.Builder(mContext)
                        .title(R.string.alert)
                        .content(R.string.confirm_giveup_vote)
                        .positiveText(R.string.confirm)
                        .negativeText(R.string.think_again)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                dealVote(getString(R.string.giveup));
                            }
                        })
                        .show();
                break;
            case R.id.ll_vote_suggestion:
                // Asks for a suggestion, then confirms it with the text appended to the prompt; if
                // AbStrUtil.isEmpty reports the input as empty, nothing is sent.
                new MaterialDialog.Builder(this)
                        .title(R.string.input_your_suggestion)
                        .input("", "", new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, final CharSequence input) {
                                if (!AbStrUtil.isEmpty(input.toString())) {
                                    new MaterialDialog.Builder(mContext)
                                            .title(R.string.alert)
                                            .content(getString(R.string.confirm_commit_suggestion) + input.toString())
                                            .positiveText(R.string.confirm)
                                            .negativeText(R.string.think_again)
                                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                                    commitSuggestion(input.toString());
                                                }
                                            })
                                            .show();
                                }
                            }
                        })
                        .show();
                break;
        }
    }

    /**
     * On success it sets VoteFragment.isRefresh to true and then finishes; on failure the screen
     * stays open with a snackbar.
     */
    private void dealVote(String result) {
        new VotingBll().dealVoting(mContext, voting.getId(), result, new ElStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String response) {
                VoteFragment.isRefresh = true;
                finish();
            }

            @Override
            public void onStart() {
                showProgressDialog(getString(R.string.dealing_vote));
            }

            @Override
            public void onFailure(int statusCode, String response, Throwable throwable) {
                showSnackbar(throwable.getMessage());
            }

            @Override
            public void onErrorData(String message) {
                showSnackbar(message);
            }

            @Override
            public void onFinish() {
                closeProgressDialog();
            }
        });
    }

    /**
     * The progress dialog is closed only on failure or bad data. On success, refreshDate opens its
     * own dialog and closes it in its onFinish, which is why this listener's onFinish is left
     * empty.
     */
    private void commitSuggestion(String suggestion) {
        new VotingBll().commitSuggestion(mContext, voting.getId(), suggestion, new ElStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String response) {
                refreshDate();
            }

            @Override
            public void onStart() {
                showProgressDialog(getString(R.string.commiting_suggestion));
            }

            @Override
            public void onFailure(int statusCode, String response, Throwable throwable) {
                closeProgressDialog();
                showSnackbar(throwable.getMessage());
            }

            @Override
            public void onErrorData(String message) {
                closeProgressDialog();
                showSnackbar(message);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}

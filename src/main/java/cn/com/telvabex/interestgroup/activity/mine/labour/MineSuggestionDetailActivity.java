/*
 * Shows the detail screen for one suggestion, which arrives as a Serializable extra. It then
 * starts three independent requests: the full detail (title, content, vote counts, closing date,
 * attachments), the feedback count, and the first page of feedback replies. Replies fill a
 * RecyclerView whose wrapped adapter carries the header layout above them. The RefreshLayout data
 * source repeats all three requests on pull and pages more replies on load-more, sharing
 * currentPage, pageSize and hasMoreData. Tapping an attachment downloads its PDF on a background
 * thread, and the handler opens it in the reader; the vote rows open a results web page.
 */
package cn.com.telvabex.interestgroup.activity.mine.labour;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.base.ElWebActivity;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElObjectHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.PageParams;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.DataSource;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.util.AbDateUtil;
import cn.com.telvabex.enersunlibrary.util.AbFileUtil;
import cn.com.telvabex.enersunlibrary.util.AbViewUtil;
import cn.com.telvabex.enersunlibrary.util.AbWifiUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.group.EBookReadActivity;
import cn.com.telvabex.interestgroup.adapter.labour.SuggestionDetailReplyAdapter;
import cn.com.telvabex.interestgroup.bll.FeedbackSuggestionBll;
import cn.com.telvabex.interestgroup.bll.SuggestionBll;
import cn.com.telvabex.interestgroup.entity.Attrchment;
import cn.com.telvabex.interestgroup.entity.Feedback;
import cn.com.telvabex.interestgroup.entity.Suggestion;
import cn.com.telvabex.interestgroup.util.UrlUtil;
import cn.com.telvabex.interestgroup.view.EmojiconTextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MineSuggestionDetailActivity extends ElBaseSwipeBackActivity {

    /**
     * Extras key under which readyGo stores the Suggestion and onCreate reads it back.
     */
    private static final String MINE_SUGGESTION = "mineSuggestion";

    /**
     * Message codes for the handler: READ_PDF means the PDF should now be on disk and can be
     * opened, DOWNLOAD_FAILD means the download returned no path.
     */
    private static int READ_PDF = 1;
    private static int DOWNLOAD_FAILD = 2;

    @BindView(R.id.parent)
    LinearLayout parent;
    /**
     * Inflated inside parent but moved into the reply list as a header by initView.
     */
    @BindView(R.id.header)
    LinearLayout header;
    @BindView(R.id.rv_suggestion_reply)
    RecyclerView rvSuggestionReply;
    @BindView(R.id.elrl_suggestion_detail)
    RefreshLayout elrlSuggestionDetail;
    @BindView(R.id.tv_suggestion_num)
    TextView tvSuggestionNum;
    @BindView(R.id.tv_suggestion_title)
    TextView tvSuggestionTitle;
    @BindView(R.id.tv_suggestion_content)
    EmojiconTextView tvSuggestionContent;
    @BindView(R.id.ll_vote_file)
    LinearLayout llVoteFile;
    @BindView(R.id.tv_agreeCount)
    TextView tvAgreeCount;
    @BindView(R.id.tv_disagreeCount)
    TextView tvDisagreeCount;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;

    /**
     * Wraps replyAdapter to prepend the header; it is what the RecyclerView holds, so change
     * notifications go to it rather than to replyAdapter.
     */
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private SuggestionDetailReplyAdapter replyAdapter;
    /**
     * Starts as the copy from the intent, used for its id, and is replaced by the server copy when
     * the detail request succeeds.
     */
    private Suggestion suggestion;

    /**
     * Suggestion goes through a Bundle with putSerializable, so it must stay Serializable.
     */
    public static void readyGo(Context context, Suggestion mineSuggestion){
        Intent intent = new Intent(context, MineSuggestionDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(MINE_SUGGESTION, mineSuggestion);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = ElBaseActivity.TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);
        // Assumes the extras exist, as readyGo always supplies them; launching this activity
        // another way gives null from getExtras and fails here.
        suggestion = (Suggestion) getIntent().getExtras().get(MINE_SUGGESTION);
        setTitle(getString(R.string.suggestion_detail));
        // Runs before the requests because their callbacks use replyAdapter,
        // headerAndFooterWrapper and the bound views.
        initView();
        initSuggestionAndZancheng();
        initSuggestionCount();
        initAllSuggestions();
    }

    private void initSuggestionCount() {
        new SuggestionBll().getSuggestionFeedbackCount(mContext, suggestion.getId(), new ElStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                // The count is shown in parentheses, e.g. content "12" becomes "(12)"; failures
                // leave the label as it was.
                tvSuggestionNum.setText("(" + content + ")");
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {

            }

            @Override
            public void onErrorData(String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * currentPage is the next page to fetch and grows by one after each successful load, so after
     * a first page of 20 it is 2; hasMoreData turns false once a page returns fewer than pageSize
     * items.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    private boolean hasMoreData = true;

    private void initAllSuggestions() {
        // Reset so a refresh always starts from page 1.
        currentPage = 1;
        PageParams pageParams = new PageParams();
        pageParams.setSize(pageSize);
        pageParams.setPage(currentPage);
        new FeedbackSuggestionBll().getFeedbackList(mContext, pageParams, suggestion.getId(), new ElListHttpResponseListener<Feedback>() {
            @Override
            public void onSuccess(int statusCode, List<Feedback> models) {
                currentPage += 1;
                // Clearing before adding makes a refresh replace the list instead of appending a
                // duplicate first page.
                replyAdapter.clear();
                replyAdapter.addNewData(models);
                headerAndFooterWrapper.notifyDataSetChanged();
                // With pageSize 20, a page of 7 sets hasMoreData false; a full final page of
                // exactly 20 leaves it true, and the next load returns 0 items and sets it false
                // then.
                if (models.size() < pageSize){
                    hasMoreData = false;
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                showSnackbar(error.getMessage());
                // The bound view is checked before use because this callback runs asynchronously.
                if (MineSuggestionDetailActivity.this.elrlSuggestionDetail != null){
                    elrlSuggestionDetail.showErrorView(error.getMessage());
                    elrlSuggestionDetail.endRefreshing();
                }
            }

            @Override
            public void onErrorData(String msg) {
                showSnackbar(msg);
                if (MineSuggestionDetailActivity.this.elrlSuggestionDetail != null){
                    elrlSuggestionDetail.showErrorView(msg);
                    elrlSuggestionDetail.endRefreshing();
                }
            }

            @Override
            public void onFinish() {
                // Ends the pull-to-refresh indicator whatever the outcome.
                if (MineSuggestionDetailActivity.this.elrlSuggestionDetail != null){
                    elrlSuggestionDetail.endRefreshing();
                }
            }
        });
    }

    /**
     * Requests the page after the last loaded one and appends; currentPage only advances on
     * success, so a failed load-more retries the same page.
     */
    private void loadMoreSuggestions() {
        PageParams pageParams = new PageParams();
        pageParams.setPage(currentPage);
        pageParams.setSize(pageSize);
        new FeedbackSuggestionBll().getFeedbackList(mContext, pageParams, suggestion.getId(), new ElListHttpResponseListener<Feedback>() {
            @Override
            public void onSuccess(int statusCode, List<Feedback> models) {
                currentPage += 1;
                replyAdapter.addMoreData(models);
                headerAndFooterWrapper.notifyDataSetChanged();
                if (models.size() < pageSize){
                    hasMoreData = false;
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                showSnackbar(error.getMessage());
                if (MineSuggestionDetailActivity.this.elrlSuggestionDetail != null){
                    elrlSuggestionDetail.showErrorView(error.getMessage());
                    elrlSuggestionDetail.endRefreshing();
                }
            }

            @Override
            public void onErrorData(String msg) {
                showSnackbar(msg);
                if (MineSuggestionDetailActivity.this.elrlSuggestionDetail != null){
                    elrlSuggestionDetail.showErrorView(msg);
                    elrlSuggestionDetail.endRefreshing();
                }
            }

            // Nothing ends the refresh indicator on success here; only the failure paths call
            // endRefreshing.
            @Override
            public void onFinish() {

            }
        });
    }

    private void initSuggestionAndZancheng(){
        new SuggestionBll().getSuggestionDetail(mContext, suggestion.getId(), new ElObjectHttpResponseListener<Suggestion>() {
            @Override
            public void onSuccess(int statusCode, Suggestion modle) {
                // Later steps, including the vote URL, read this server copy from now on.
                suggestion = modle;
                tvAgreeCount.setText(suggestion.getAgreeCount() + "");
                tvDisagreeCount.setText(suggestion.getDisagreeCount() + "");
                tvSuggestionTitle.setText(suggestion.getTitle());
                tvSuggestionContent.setText(suggestion.getContent());
                // The closing date is appended to the label in yyyy-MM-dd form.
                tvEndTime.setText(getString(R.string.closing_date) + AbDateUtil.getStringByFormat(suggestion.getEndTime(), "yyyy-MM-dd"));
                initFile(suggestion.getAttrchments());
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                showSnackbar(error.getMessage());
            }

            @Override
            public void onErrorData(String msg) {
                showSnackbar(msg);
            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * Builds one clickable TextView per attachment; all rows but the last get a 5dp bottom margin,
     * so spacing falls only between rows, and a null or empty list hides the container.
     */
    private void initFile(List<Attrchment> attrchments) {
        if(attrchments != null && attrchments.size() > 0){
            llVoteFile.setVisibility(View.VISIBLE);
            // Old rows are removed first so a refresh does not duplicate them.
            llVoteFile.removeAllViews();
            // One LayoutParams object is shared by the spaced rows; the last row gets its own.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // With one attachment the loop is skipped; with 3, the loop builds rows 0 and 1 and
            // the code after it builds row 2.
            if (attrchments.size() > 1){
                for (int i = 0; i < attrchments.size() - 1; i++) {
                    // Each row's listener captures its own final attachment.
                    final Attrchment attrchment = attrchments.get(i);
                    TextView textView = new TextView(mContext);
                    textView.setTextColor( getResources().getColor(R.color.text_black));
                    textView.setTextSize(15);
                    textView.setText(attrchment.getFileName());
                    lp.bottomMargin = (int) AbViewUtil.dip2px(mContext, 5);
                    textView.setLayoutParams(lp);// 设置位置
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openAttrchment(attrchment);
                        }
                    });
                    llVoteFile.addView(textView);
                }
            }
            final Attrchment attrchment = attrchments.get(attrchments.size() - 1);
            TextView textView = new TextView(mContext);
            textView.setTextColor( getResources().getColor(R.color.text_black));
            textView.setTextSize(15);
            textView.setText(attrchment.getFileName());
            // A fresh params object, so setting the margin to 0 does not change the params the
            // earlier rows share.
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = 0;
            textView.setLayoutParams(lp);// 设置位置
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAttrchment(attrchment);
                }
            });
            llVoteFile.addView(textView);
        }else{
            llVoteFile.setVisibility(View.GONE);
        }
    }

    /**
     * On Wi-Fi the download starts at once; otherwise only the dialog's positive button starts it,
     * and cancel just closes the dialog.
     */
    private void openAttrchment(final Attrchment attrchment){
        if (AbWifiUtil.isWifiConnectivity(mContext)) {
            loadEBook(attrchment);
        } else {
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
        }
    }

    /**
     * Created on the main thread without a Looper argument, so it handles messages there; the
     * download thread posts to it so that dialogs and navigation run on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == READ_PDF) {
                closeProgressDialog();
                Attrchment attrchment = (Attrchment) msg.obj;
                // READ_PDF is also sent after a download whose rename result is not checked, so
                // the file's existence is tested again here before opening.
                String filename = AbFileUtil.getFileDownloadDir(mContext)+ "/" + attrchment.getId() + ".pdf";
                File file = new File(filename);
                if (file.exists()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("title", attrchment.getFileName());
                    bundle.putString("id", attrchment.getId());
                    // The reader gets the id, which matches the file name <downloadDir>/<id>.pdf
                    // used when downloading.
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

    private void loadEBook(final Attrchment attrchment) {
        // Download URL is BASEURL, then "/zgyz", then the attachment's own url path.
        final String url = AbAppConfig.BASEURL + "/zgyz" + attrchment.getUrl();
        // One Message is prepared up front and sent once; the worker thread switches its what to
        // DOWNLOAD_FAILD when the download returns null.
        final Message msg = new Message();
        msg.what = READ_PDF;
        msg.obj = attrchment;
        String filename = AbFileUtil.getFileDownloadDir(mContext) + "/" + attrchment.getId() + ".pdf";
        File file = new File(filename);
        // A file already cached under <id>.pdf skips the download and goes straight through the
        // handler.
        if (file.exists()) {
            handler.sendMessage(msg);
        } else {
            // The handler closes this progress dialog for both outcomes.
            showProgressDialog(getString(R.string.loading_pdf));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The file lands under whatever name the download chooses and is then renamed
                    // to <id>.pdf so later taps find it in the cache.
                    String fileStr = AbFileUtil.downloadFile(url, AbFileUtil.getFileDownloadDir(mContext));
                    if (fileStr != null) {
                        File old = new File(fileStr);
                        File rename = new File(AbFileUtil.getFileDownloadDir(mContext) + "/" + attrchment.getId() + ".pdf");
                        old.renameTo(rename);
                    } else {
                        msg.what = DOWNLOAD_FAILD;
                    }
                    handler.sendMessage(msg);
                }
            }).start();
        }
    }

    private void initView() {
        replyAdapter = new SuggestionDetailReplyAdapter(rvSuggestionReply);
        // mySuggestions is initialized with the instance, before onCreate runs, so it is non-null
        // here.
        replyAdapter.setData(mySuggestions);
        headerAndFooterWrapper = new HeaderAndFooterWrapper(replyAdapter);
        // Move the header layout into the list so it scrolls with the replies
        parent.removeView(header);
        headerAndFooterWrapper.addHeaderView(header);
        rvSuggestionReply.setAdapter(headerAndFooterWrapper);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSuggestionReply.setLayoutManager(manager);
        elrlSuggestionDetail.setDataSource(new DataSource(mContext){
            @Override
            public void refreshData() {
                // Re-enabled because initAllSuggestions does not reset it and the list restarts
                // from page 1.
                hasMoreData = true;
                initSuggestionAndZancheng();
                initSuggestionCount();
                initAllSuggestions();
            }

            @Override
            public boolean loadMore() {
                // Fetches only while more pages are expected; the return value is false either
                // way.
                if (hasMoreData){
                    loadMoreSuggestions();
                }
                return false;
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_mine_suggestion_detail;
    }

    /**
     * Backing list handed to replyAdapter in initView.
     */
    private List<Feedback> mySuggestions = new ArrayList<>();

    /**
     * Both vote rows open the same results page, differing only in the tag value, the approve or
     * disapprove string.
     */
    @OnClick({R.id.ll_is_zancheng, R.id.ll_no_zancheng})
    public void onClick(View view) {
        String result = "";
        switch (view.getId()) {
            case R.id.ll_is_zancheng:
                result = getString(R.string.approve);
                break;
            case R.id.ll_no_zancheng:
                result = getString(R.string.disapprove);
                break;
        }
        Bundle bundle = new Bundle();
        // The URL joins BASEURL, SUGGESTION_RESULT and ACCESS_TOKEN, then appends the suggestion
        // id and the chosen tag as query parameters.
        bundle.putString("BUNDLE_KEY_URL", AbAppConfig.BASEURL + UrlUtil.SUGGESTION_RESULT + AbAppConfig.ACCESS_TOKEN + "&id=" + suggestion.getId() + "&tag=" + result);
        bundle.putString("BUNDLE_KEY_TITLE", getString(R.string.voting_situation));
        bundle.putBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR", false);
        bundle.putSerializable("TRANSITION_MODE", ElBaseActivity.TransitionMode.RIGHT);
        ((ElBaseActivity) mContext).readyGo(ElWebActivity.class, bundle);
    }
}

/*
 * Shows the detail screen for one suggestion, passed in by readyGo. It loads the title, content,
 * closing date, attachments and replies from the server, lets the user vote for or against once
 * before the deadline, lets them post replies with an emoji panel, and opens PDF attachments.
 * onCreate starts emoji loading and the detail fetch at the same time. Emoji loading may build the
 * reply list later on a background path, so the detail callback has to cope with no adapter yet.
 * Each fetch replaces the shared suggestion and mySuggestions fields. Attachments are downloaded
 * on a worker thread, cached by id, and handed to the main-thread handler, which opens the reader.
 */
package cn.com.telvabex.interestgroup.activity.labour;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.bll.ElObjectHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.DataSource;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.util.AbDateUtil;
import cn.com.telvabex.enersunlibrary.util.AbFileUtil;
import cn.com.telvabex.enersunlibrary.util.AbViewUtil;
import cn.com.telvabex.enersunlibrary.util.AbWifiUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.group.EBookReadActivity;
import cn.com.telvabex.interestgroup.adapter.FaceAdapter;
import cn.com.telvabex.interestgroup.adapter.ViewPagerAdapter;
import cn.com.telvabex.interestgroup.adapter.labour.SuggestionDetailReplyAdapter;
import cn.com.telvabex.interestgroup.bll.SuggestionBll;
import cn.com.telvabex.interestgroup.entity.Attrchment;
import cn.com.telvabex.interestgroup.entity.Emojicon;
import cn.com.telvabex.interestgroup.entity.Feedback;
import cn.com.telvabex.interestgroup.entity.Suggestion;
import cn.com.telvabex.interestgroup.util.FaceConversionUtil;
import cn.com.telvabex.interestgroup.util.Util;
import cn.com.telvabex.interestgroup.view.EmojiconEditText;
import cn.com.telvabex.interestgroup.view.EmojiconTextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 合理化详情页面
 */
public class SuggestionDetailActivity extends ElBaseSwipeBackActivity implements AdapterView.OnItemClickListener {

    /**
     * Extras key under which readyGo stores the Suggestion and onCreate reads it back.
     */
    private static final String SUGGESTION = "suggestion";

    /**
     * Used as Message.what values. loadEBook sends READ_PDF when the file is ready and switches
     * the same message to DOWNLOAD_FAILD when the download returns null.
     */
    private static int READ_PDF = 1;            //加载pdf
    private static int DOWNLOAD_FAILD = 2;      //下载文件失败


    /**
     * The only entry point shown. The Suggestion goes into the intent as a Serializable, so it
     * must be serializable, and onCreate casts it back without a null check.
     */
    public static void readyGo(Context mContext, Suggestion suggestion) {

        Intent intent = new Intent(mContext, SuggestionDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(SUGGESTION, suggestion);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @BindView(R.id.tv_is_zancheng)
    TextView tvIsZancheng;
    @BindView(R.id.iv_suggestion_zan)
    ImageView ivSuggestionZan;
    @BindView(R.id.tv_no_zancheng)
    TextView tvNoZancheng;
    @BindView(R.id.iv_suggestion_nozan)
    ImageView ivSuggestionNozan;
    @BindView(R.id.ll_is_zancheng)
    LinearLayout llSuggestionZan;
    @BindView(R.id.ll_no_zancheng)
    LinearLayout llSuggestionNozan;

    @BindView(R.id.tv_suggestion_title)
    TextView tvSuggestionTitle;
    @BindView(R.id.tv_suggestion_content)
    EmojiconTextView tvSuggestionContent;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.rv_suggestion_reply)
    RecyclerView rvSuggestionReply;

    @BindView(R.id.tv_suggestion_num)
    TextView tvSuggestionNum;
    @BindView(R.id.ib_reply_face)
    ImageButton ibReplyFace;

    /**
     * Vote buttons container; it is hidden whenever the fetched suggestion reports it is overdue.
     */
    @BindView(R.id.ll_vote_suggestion)
    LinearLayout llVoteSuggestion;

    @BindView(R.id.btn_send)
    Button btnSend;

    @BindView(R.id.elrl_suggestion_detail)
    RefreshLayout elrlSuggestionDetail;
    @BindView(R.id.et_suggestion_reply)
    EmojiconEditText etSuggestionReply;
    @BindView(R.id.parent)
    LinearLayout parent;
    /**
     * This header is taken out of its layout parent by initView and reattached as the RecyclerView
     * header, so it scrolls together with the replies.
     */
    @BindView(R.id.header)
    LinearLayout header;
    /**
     * Filled by initFile with one clickable TextView per attachment and hidden when there are
     * none.
     */
    @BindView(R.id.ll_vote_file)
    LinearLayout llVoteFile;


    private HeaderAndFooterWrapper headerAndFooterWrapper;
    /**
     * Starts as the object from the intent and is swapped for the server copy after every
     * successful detail fetch. Voting also flips its voted flag locally.
     */
    private Suggestion suggestion;                  //合理化对象
    private SuggestionDetailReplyAdapter replyAdapter;    //回复列表
    /**
     * Reassigned by reference on each fetch. initView hands whatever list is current to the
     * adapter, so replies fetched before initView runs are not lost.
     */
    private List<Feedback> mySuggestions = new ArrayList<>();          //合理化回复列表


    /**
     * 初始化表情
     */
    private View faceView;                      //表情布局

    /**
     * One adapter per emoji page. Adapter i backs pager page i + 1, because page 0 is a blank
     * spacer.
     */
    private List<FaceAdapter> faceAdapters;     //适配器   <GridView View>
    private ViewPager faceViewPager;            //表情vp
    /**
     * Pager pages: a blank view, one GridView per emoji page, then another blank view.
     */
    private ArrayList<View> pageViews;          //vp中的view
    /**
     * Set from FaceConversionUtil's cached lists, either right away or on a background thread
     * before initView is posted.
     */
    private List<List<Emojicon>> emojis;
    private LinearLayout pointsLayout;

    @BindView(R.id.rl_facechoose)
    RelativeLayout rlFacechoose;
    @BindView(R.id.ll_point)
    LinearLayout llPoint;
    @BindView(R.id.vp_contains)
    ViewPager vpContains;
    @BindView(R.id.rl_text)
    RelativeLayout rlText;

    /**
     * One dot per pager page, with the same index as the page. The dots for the two blank pages
     * are GONE.
     */
    private ArrayList<ImageView> pointViews;

    /**
     * Created as a field, so it is bound to the thread that builds the activity, and its messages
     * run there. Worker threads post their results through it so that UI calls stay on that
     * thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == READ_PDF) {
                // Called on both paths. For a cached file no progress dialog was ever shown.
                closeProgressDialog();
                Attrchment attrchment = (Attrchment) msg.obj;
                // Checks the cache path again, because the worker's renameTo can fail silently. In
                // that case the no_file snackbar shows instead of opening the reader.
                String filename = AbFileUtil.getFileDownloadDir(mContext) + "/" + attrchment.getId() + ".pdf";
                File file = new File(filename);
                if (file.exists()) {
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


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        mode = ElBaseActivity.TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);
        suggestion = (Suggestion) getIntent().getExtras().get(SUGGESTION);
        setTitle(getString(R.string.suggestion_detail));
        setStatusbarColor(R.color.colorPrimary);
        // Shifts the toolbar up by the status bar height with a negative top margin. For example,
        // a 24 px status bar gives topMargin = -24.
        android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) mToolbar.getLayoutParams();
        lp.topMargin = -Util.getStatusBarHeight(this);
        mToolbar.setLayoutParams(lp);
        // Both calls below are asynchronous and may finish in either order. initEmoji creates
        // replyAdapter, which initSuggestionAndZancheng then fills.
        initEmoji();
        initSuggestionAndZancheng();
    }

    //回复
    @OnClick(R.id.btn_send)
    protected void sendClick(View view) {
        commitSuggestion();
    }

    //不赞成
    @OnClick(R.id.ll_no_zancheng)
    protected void noAgreeClick(View view) {
        dealSuggestion(false);
    }

    //赞成
    @OnClick(R.id.ll_is_zancheng)
    protected void agreeClick(View view) {
        dealSuggestion(true);
    }

    /**
     * 处理合理化，点赞或者不赞成
     *
     * @param agree
     */
    private void dealSuggestion(final boolean agree) {
        // Overdue is checked first, so an expired suggestion always shows the deadline message
        // even if it was already voted.
        if (suggestion.isOverdue()) {
            showSnackbar(getString(R.string.cut_off_time_has_expired));
        } else if (suggestion.isVoted()) {
            showSnackbar(getString(R.string.have_voted));
        } else {
            // Sends the vote. On success it only marks the local copy voted and recolors the
            // buttons; counts are not fetched again.
            new SuggestionBll().dealSuggestion(mContext, suggestion.getId(), agree, new ElStringHttpResponseListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(int i, String s) {
                    suggestion.setVoted(true);
                    setViewColor(agree);
                }

                @Override
                public void onFailure(int i, String s, Throwable throwable) {
                    showSnackbar(throwable.getMessage());
                }

                @Override
                public void onErrorData(String s) {
                    showSnackbar(s);
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    /**
     * 回复合理化
     */
    private void commitSuggestion() {
        // Trimmed first, so a reply of only spaces counts as empty and is never sent.
        String content = etSuggestionReply.getText().toString().trim();
        if (content.isEmpty()) {
            showSnackbar(getString(R.string.content_can_not_empty));
        } else {
            new SuggestionBll().commitSuggestion(mContext, suggestion.getId(), content, new ElStringHttpResponseListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(int i, String s) {
                    // Reloads the whole reply list from the server instead of adding the new reply
                    // locally. The text box is cleared right away, while the reload is still
                    // running.
                    initMysuggestions();
                    etSuggestionReply.setText("");
                }

                @Override
                public void onFailure(int i, String s, Throwable throwable) {
                    showSnackbar(throwable.getMessage());
                }

                @Override
                public void onErrorData(String s) {
                    showSnackbar(s);
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    /**
     * 获取回复
     */
    private void initMysuggestions() {
        // Fetches the full detail again but uses only the replies and the count. The suggestion
        // field itself is not refreshed here.
        new SuggestionBll().getSuggestionDetail(mContext, suggestion.getId(), new ElObjectHttpResponseListener<Suggestion>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int i, Suggestion modle) {
                replyAdapter.clear();
                mySuggestions = modle.getMySuggestions();
                tvSuggestionNum.setText("(" + mySuggestions.size() + ")");
                replyAdapter.addNewDatas(mySuggestions, false);
                // The wrapper is notified rather than replyAdapter, because the wrapper is the
                // adapter the RecyclerView actually holds.
                headerAndFooterWrapper.notifyDataSetChanged();
                // The header takes wrapper position 0, so the last reply sits at position
                // replyAdapter.getItemCount(). With 3 replies, positions 1 to 3 hold replies and
                // scrollToPosition(3) shows the last one.
                rvSuggestionReply.getLayoutManager().scrollToPosition(replyAdapter.getItemCount());
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                showSnackbar(throwable.getMessage());
            }

            @Override
            public void onErrorData(String s) {
                showSnackbar(s);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    private void initEmoji() {
        // Parses the emoji lists on a background thread only when the shared cache is null or
        // empty. initView is then posted to the handler so that view setup runs on the handler's
        // thread. Otherwise the cache is reused at once.
        if (FaceConversionUtil.getInstace().emojiLists == null || FaceConversionUtil.getInstace().emojiLists.isEmpty()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    FaceConversionUtil.getInstace().getEmoji();
                    emojis = FaceConversionUtil.getInstace().emojiLists;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            initView();
                        }
                    });
                }
            }).start();
        } else {
            emojis = FaceConversionUtil.getInstace().emojiLists;
            initView();
        }
    }

    private void initSuggestionAndZancheng() {
        // Also serves as the pull-to-refresh action set in initView, so it must be able to run
        // again. Old replies and attachment views are cleared, not appended to.
        new SuggestionBll().getSuggestionDetail(mContext, suggestion.getId(), new ElObjectHttpResponseListener<Suggestion>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int i, Suggestion modle) {
                mySuggestions = modle.getMySuggestions();
                tvSuggestionNum.setText("(" + mySuggestions.size() + ")");
                // May be null if the emoji thread has not finished yet. In that case only
                // mySuggestions is updated, and initView later gives that list to the new adapter.
                if (replyAdapter != null) {
                    replyAdapter.clear();
                    replyAdapter.addNewDatas(mySuggestions, false);
                    headerAndFooterWrapper.notifyDataSetChanged();
                }
                suggestion = modle;

                tvSuggestionTitle.setText(suggestion.getTitle());
                tvSuggestionContent.setText(suggestion.getContent());
                // The closing date is formatted as yyyy-MM-dd and appended straight after the
                // closing_date label.
                tvEndTime.setText(getString(R.string.closing_date) + AbDateUtil.getStringByFormat(suggestion.getEndTime(), "yyyy-MM-dd"));

                Date curDate = new Date();

                if (suggestion.isOverdue()) {
                    llVoteSuggestion.setVisibility(View.GONE);
                } else {
                    llVoteSuggestion.setVisibility(View.VISIBLE);
                }

                if (suggestion.isVoted()) {
                    // The vote side is chosen by comparing the server's vote text with the approve
                    // string resource. Any other value, null included, is shown as a vote against.
                    if (getString(R.string.approve).equals(suggestion.getMyVoteResult())) {
                        setViewColor(true);
                    } else {
                        setViewColor(false);
                    }
                }

                initFile(suggestion.getAttrchments());
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                showSnackbar(throwable.getMessage());
            }

            @Override
            public void onErrorData(String s) {
                showSnackbar(s);
            }

            @Override
            public void onFinish() {
                // Always stops the refresh spinner, whether the fetch succeeded or failed. The
                // null check covers a callback that arrives when the bound view is no longer set.
                if (elrlSuggestionDetail != null) {
                    elrlSuggestionDetail.endRefreshing();
                }
            }
        });
    }

    /**
     * 改变点赞或者不赞成样式
     *
     * @param agree
     */
    private void setViewColor(boolean agree) {
        // The chosen side gets yellow text and a yellow background with its icon hidden. The other
        // side gets gray text and a white background with its icon shown.
        if (agree) {
            tvIsZancheng.setTextColor(getResources().getColor(R.color.bt_yellow));
            tvNoZancheng.setTextColor(getResources().getColor(R.color.text_gray));
            llSuggestionZan.setBackgroundResource(R.drawable.yellow_bt_bg_round);
            llSuggestionNozan.setBackgroundResource(R.drawable.white_bt_bg_round);
            ivSuggestionZan.setVisibility(View.GONE);
            ivSuggestionNozan.setVisibility(View.VISIBLE);
        } else {
            tvIsZancheng.setTextColor(getResources().getColor(R.color.text_gray));
            tvNoZancheng.setTextColor(getResources().getColor(R.color.bt_yellow));
            llSuggestionZan.setBackgroundResource(R.drawable.white_bt_bg_round);
            llSuggestionNozan.setBackgroundResource(R.drawable.yellow_bt_bg_round);
            ivSuggestionZan.setVisibility(View.VISIBLE);
            ivSuggestionNozan.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化文件
     */
    private void initFile(List<Attrchment> list) {
        // A null or empty list hides the container. Otherwise old rows are removed first, so
        // repeated refreshes do not duplicate attachments.
        if (list != null && list.size() > 0) {
            llVoteFile.setVisibility(View.VISIBLE);
            llVoteFile.removeAllViews();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every attachment except the last shares one LayoutParams object with a 5 dp bottom
            // margin. With 3 attachments, rows 0 and 1 get the margin and row 2 gets none. With 1
            // attachment the loop is skipped.
            if (list.size() > 1) {
                for (int i = 0; i < list.size() - 1; i++) {
                    final Attrchment attrchment = list.get(i);
                    TextView textView = new TextView(mContext);
                    textView.setTextColor(getResources().getColor(R.color.text_black));
                    textView.setTextSize(15);
                    textView.setText(attrchment.getFileName());
                    lp.bottomMargin = (int) AbViewUtil.dip2px(mContext, 5);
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

            final Attrchment attrchment = list.get(list.size() - 1);
            TextView textView = new TextView(mContext);
            textView.setTextColor(getResources().getColor(R.color.text_black));
            textView.setTextSize(15);
            textView.setText(attrchment.getFileName());
            // The last row gets a fresh LayoutParams object. Setting bottomMargin to 0 on the
            // shared one would also remove the spacing from the rows above.
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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
        }
    }


    /**
     * 打开附件
     *
     * @param attrchment
     */
    private void openAttrchment(final Attrchment attrchment) {
        // On a network other than Wi-Fi, the download starts only if the user taps continue.
        // Cancel just dismisses the dialog.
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
     * 加载电子书籍
     */
    private void loadEBook(final Attrchment attrchment) {
        // Builds the download address from the configured base URL, a fixed "/zgyz" segment and
        // the attachment's relative url.
        final String url = AbAppConfig.BASEURL + "/zgyz" + attrchment.getUrl();
        // A single Message is prepared up front and sent exactly once, on either the cached path
        // or the worker path. The worker only changes what to DOWNLOAD_FAILD when the download
        // returns null.
        final Message msg = new Message();
        msg.what = READ_PDF;
        msg.obj = attrchment;
        String filename = AbFileUtil.getFileDownloadDir(mContext) + "/" + attrchment.getId() + ".pdf";
        File file = new File(filename);
        // A file already saved as <download dir>/<id>.pdf is opened without downloading it again.
        if (file.exists()) {
            handler.sendMessage(msg);
        } else {
            showProgressDialog(getString(R.string.loading_pdf));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String fileStr = AbFileUtil.downloadFile(url, AbFileUtil.getFileDownloadDir(mContext));
                    if (fileStr != null) {
                        File file = new File(fileStr);
                        // Renames the downloaded file to <id>.pdf so that later taps find it in
                        // the cache. renameTo's result is ignored, and the handler checks for the
                        // file again.
                        file.renameTo(new File(AbFileUtil.getFileDownloadDir(mContext) + "/" + attrchment.getId() + ".pdf"));
                    } else {
                        msg.what = DOWNLOAD_FAILD;
                    }
                    handler.sendMessage(msg);
                }
            }).start();
        }
    }

    /**
     * 初始化组建
     */
    private void initView() {

        // Built with the current mySuggestions, which may already hold replies if the detail fetch
        // finished first.
        this.replyAdapter = new SuggestionDetailReplyAdapter(rvSuggestionReply);
        this.replyAdapter.setData(mySuggestions);
        headerAndFooterWrapper = new HeaderAndFooterWrapper(replyAdapter);

        // The header must be detached from its layout parent before it is added to the wrapper,
        // because an Android view can have only one parent.
        parent.removeView(header);
        headerAndFooterWrapper.addHeaderView(header);

        rvSuggestionReply.setAdapter(headerAndFooterWrapper);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSuggestionReply.setLayoutManager(manager);

        // Pull-to-refresh reloads the whole detail. loadMore returns false, so there is no paging.
        elrlSuggestionDetail.setDataSource(new DataSource(mContext) {
            @Override
            public void refreshData() {
                initSuggestionAndZancheng();
            }

            @Override
            public boolean loadMore() {
                return false;
            }
        });

        //表情
        faceViewPager = (ViewPager) findViewById(R.id.vp_contains);
        pointsLayout = (LinearLayout) findViewById(R.id.ll_point);

        //切换表情面板与输入法
        ibReplyFace.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Swaps the panel and the keyboard: with the panel showing, it focuses the reply
                // box, toggles the input method and hides the panel; otherwise it hides the
                // keyboard and shows the panel. faceView is assigned below, and that is still
                // before any click can happen.
                if (faceView.getVisibility() == View.VISIBLE) {
                    etSuggestionReply.setFocusable(true);
                    etSuggestionReply.setFocusableInTouchMode(true);
                    etSuggestionReply.requestFocus();
                    Util.toggleInput(mContext);
                    faceView.setVisibility(View.GONE);
                } else {
                    Util.hideInput(mContext, ibReplyFace);
                    faceView.setVisibility(View.VISIBLE);
                }
            }
        });

        faceView = findViewById(R.id.rl_facechoose);
        initViewPager();
    }


    /**
     * 初始化 ViewPager
     */
    private void initViewPager() {

        // With 3 emoji pages this builds 5 pages: index 0 and 4 are blank and 1 to 3 are grids.
        pageViews = new ArrayList<>();
        // 左侧添加空页
        View nullView1 = new View(mContext);
        // 设置透明背景
        nullView1.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView1);

        faceAdapters = new ArrayList<>();
        // 中间添加表情页

        for (int i = 0; i < emojis.size(); i++) {
            GridView view = new GridView(mContext);
            FaceAdapter adapter = new FaceAdapter(mContext, emojis.get(i));
            view.setAdapter(adapter);
            faceAdapters.add(adapter);
            // Every grid reports clicks to this activity's onItemClick, which uses current to find
            // the grid's adapter.
            view.setOnItemClickListener(this);
            view.setNumColumns(7);
            view.setBackgroundColor(Color.TRANSPARENT);
            view.setHorizontalSpacing(1);
            view.setVerticalSpacing(1);
            view.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            view.setCacheColorHint(0);
            view.setPadding(5, 0, 5, 0);
            view.setSelector(new ColorDrawable(Color.TRANSPARENT));
            view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
            view.setGravity(Gravity.CENTER);
            pageViews.add(view);
        }

        // 右侧添加空页面
        View nullView2 = new View(mContext);
        // 设置透明背景
        nullView2.setBackgroundColor(Color.TRANSPARENT);
        pageViews.add(nullView2);

        initData();
    }


    /**
     * 填充ViewPager控件
     */
    private void initData() {
        faceViewPager.setAdapter(new ViewPagerAdapter(pageViews));
        // Opens on page 1, the first emoji page. This is set before the listener is attached, so
        // current is reset to 0 by hand.
        faceViewPager.setCurrentItem(1);

        current = 0;
        faceViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Maps a pager position to a faceAdapters index. Page 1 maps to adapter 0 and page
                // 3 maps to adapter 2.
                current = position - 1;
                // 绘制小圆点
                drawPoint(position);
                // 滑到两侧空页时跳回相邻的表情页
                if (position == pointViews.size() - 1 || position == 0) {
                    // Landing on a blank edge page jumps back to the nearest emoji page and
                    // highlights its dot. With 5 pages, reaching page 4 returns to page 3. The
                    // onPageSelected that follows sets current to 2 again.
                    if (position == 0) {
                        faceViewPager.setCurrentItem(position + 1);
                        pointViews.get(1).setBackgroundResource(
                                R.drawable.d2);
                    } else {
                        faceViewPager.setCurrentItem(position - 1);
                        pointViews.get(position - 1).setBackgroundResource(
                                R.drawable.d2);
                    }
                }
            }

            /**
             * 绘制索引小圆点
             *
             * @param position
             */
            private void drawPoint(int position) {
                // Starts at 1 because dot 0 belongs to the left blank page. When position is 0, no
                // dot is highlighted here, and the edge handling in onPageSelected does it
                // instead.
                for (int i = 1; i < pointViews.size(); i++) {
                    if (position == i) {
                        pointViews.get(i).setBackgroundResource(
                                R.drawable.d2);
                    } else {
                        pointViews.get(i).setBackgroundResource(
                                R.drawable.d1);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        // The page listener above reads pointViews, which is only created here. It is not called
        // before this, because the listener was attached after setCurrentItem.
        initPoint();
    }

    /**
     * 适配导航小圆点的方法
     */
    private void initPoint() {

        pointViews = new ArrayList<>();
        ImageView imageView;
        // Creates exactly as many dots as pages, so dot i matches pager position i. Size and
        // margins are raw pixel values, not dp.
        for (int i = 0; i < pageViews.size(); i++) {
            imageView = new ImageView(mContext);
            imageView.setBackgroundResource(R.drawable.d1);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            layoutParams.width = 8;
            layoutParams.height = 8;
            pointsLayout.addView(imageView, layoutParams);
            if (i == 0 || i == pageViews.size() - 1) {
                imageView.setVisibility(View.GONE);
            }
            if (i == 1) {
                imageView.setBackgroundResource(R.drawable.d2);
            }
            pointViews.add(imageView);

        }

    }


    /**
     * Index into faceAdapters of the emoji page now shown; kept in step by onPageSelected.
     */
    private int current = 0;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the emoji from the adapter of the visible page, since every grid shares this
        // listener and position is only relative to that grid.
        Emojicon item = (Emojicon) faceAdapters.get(current).getItem(position);
        if (item.getIcon() == R.drawable.face_del_icon) {
            // Key code 67 is KeyEvent.KEYCODE_DEL, and action 0 is ACTION_DOWN. Sending this to
            // the reply box acts like pressing backspace there.
            KeyEvent event = new KeyEvent(0L, 0L, 0, 67, 0, 0, 0, 0, 6);
            etSuggestionReply.dispatchKeyEvent(event);
        } else if (!TextUtils.isEmpty(item.getEmoji())) {
            // Cells with no emoji text are ignored, so tapping them adds nothing.
            etSuggestionReply.append(item.getEmoji());
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        // Layout resource for this screen; the @BindView fields above refer to views inside it.
        return R.layout.activity_suggestion_deatil;
    }
}

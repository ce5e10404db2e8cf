/*
 * Lists the logged-in user's feedback entries page by page, lets the user like an entry, and opens
 * a dialog for submitting new feedback. All setup, including the adapter and the RefreshLayout's
 * DataSource, happens in onFirstUserVisible, which ends by calling refresh for page 1. refresh and
 * load share currentPage and isNoMoreData: refresh resets both and replaces the rows, while load
 * appends the next page. The dialog keeps unsent text in tempFeedback so it comes back the next
 * time, and a finished submission reloads the list through refresh.
 */
package cn.com.telvabex.interestgroup.fragment.bridge;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElBaseFragment;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.PageParams;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.DataSource;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.enersunlibrary.util.AbStrUtil;
import cn.com.telvabex.enersunlibrary.util.AbViewUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.adapter.FeedbackDiscussFragmentAdapter;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.bll.DiscussBll;
import cn.com.telvabex.interestgroup.bll.FeedbackBll;
import cn.com.telvabex.interestgroup.entity.Discuss;

import java.util.ArrayList;
import java.util.List;

public class FeedbackFragment extends ElBaseFragment {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.rl)
    RefreshLayout rl;
    @BindView(R.id.iv_add_suggest)
    ImageView ivAddSuggest;
    /**
     * Static, so every instance of this fragment shares the flag; a successful like sets it to
     * true.
     */
    private static boolean isRefresh;
    private FeedbackDiscussFragmentAdapter adapter;
    /**
     * Draft text kept between dialog openings; typing updates it, and a successful submission
     * empties it.
     */
    private String tempFeedback = "";

    /**
     * 1-based number of the last requested page; refresh sets it to 1, and load steps it forward
     * and steps it back on failure.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    /**
     * Set once a page returns fewer than pageSize entries; load then starts no request until
     * refresh clears the flag.
     */
    private boolean isNoMoreData = false;
    private List<Discuss> discusses = new ArrayList<>();
    /**
     * Sent as the group id with every new feedback entry.
     */
    private String GROUP_ID = "suggestion";

    /**
     * Left empty, because the views are set up on first visibility instead.
     */
    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected void onFirstUserVisible() {
        rl.setEmptyImage(R.drawable.ico_empty);
        rl.setErrorImage(R.drawable.ico_empty);
        // The adapter is created only here, so the data source, the like handler and both loaders
        // depend on this method having run.
        adapter = new FeedbackDiscussFragmentAdapter(rv);
        adapter.setData(discusses);
        rv.setAdapter(adapter);
        rl.setDataSource(new DataSource(mContext) {
            @Override
            public void refreshData() {
                refresh();
            }

            @Override
            public boolean loadMore() {
                return load();
            }
        });
        rl.showLoadingView();
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View childView, int position) {

                // The entry is fetched up front and made final so the like callback can mark it
                // once the request returns.
                final Discuss discuss = adapter.getItem(position);
                if (childView.getId() == R.id.ll_discuss_zan) {

                    LinearLayout ll_discuss_zan = (LinearLayout) childView;
                    // The icon and count views are found inside the tapped like area, so the
                    // callback updates that row directly without notifying the adapter.
                    final ImageView ivZan = (ImageView) childView.findViewById(R.id.iv_zan);
                    final TextView tv_count = (TextView) childView.findViewById(R.id.tv_discuss_zan_count);
//                    判断是否已赞
                    if (!discuss.isHasZan()) {
                        DiscussBll discussBll = new DiscussBll();

                        // The user id comes from IgApplication.loginUser, so a user must be logged
                        // in before a like is sent.
                        discussBll.likeDiscuss(mContext, IgApplication.loginUser.getId(), discuss.getId(), new ElStringHttpResponseListener() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(int statusCode, String data) {
                                ivZan.setImageResource(R.drawable.ico_is_zan);
                                // The count is read back from the displayed text, so that text
                                // must hold a plain integer: for example, "12" becomes "13".
                                int count = Integer.valueOf(tv_count.getText().toString());
                                count++;
                                tv_count.setText(count + "");
                                // Marking the entry as liked means a later tap on the same row
                                // sends nothing.
                                discuss.setHasZan(true);
                                isRefresh = true;
                            }

                            // Failures are ignored, which leaves the icon and count unchanged so
                            // the user can tap again.
                            @Override
                            public void onFailure(int statusCode, String error_msg, Throwable t) {

                            }

                            @Override
                            public void onErrorData(String errorData) {

                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    }
                } else if (childView.getId() == R.id.civ_discuss_head) {
                } else if (childView.getId() == R.id.tv_discuss_user_name) {
                }
            }
        });
        refresh();
    }

    private void refresh() {
        // Both paging fields are reset before the request, so paging can start again after the
        // list has ended.
        isNoMoreData = false;
        currentPage = 1;
        PageParams pageParams = new PageParams();
        pageParams.setPage(currentPage);
        pageParams.setSize(pageSize);
        FeedbackBll bll = new FeedbackBll();
        bll.getMyFeedbackList(mContext, pageParams, IgApplication.loginUser.getId(), new ElListHttpResponseListener<Discuss>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, List<Discuss> data) {
                if (data.size() > 0) {
                    rl.showContentView();
                    // Old rows are replaced only when entries arrive; an empty first page shows
                    // the empty view instead.
                    adapter.clear();
                    adapter.addNewData(data);
                    adapter.notifyDataSetChanged();
                    // For example, 6 entries against a size of 10 marks this as the last page.
                    if (data.size() < pageSize) {
                        isNoMoreData = true;
                    }
                } else {
                    rl.showEmptyView();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg, Throwable t) {

                // The message goes both to a snackbar and to the error view, which takes the
                // list's place.
                showSnackbar(t.getMessage());

                if (rl != null) {
                    rl.showErrorView(t.getMessage());
                    rl.endRefreshing();
                }
            }

            @Override
            public void onErrorData(String errorData) {

                showSnackbar(errorData);

                if (rl != null) {
                    rl.showErrorView(errorData);
                    rl.endRefreshing();
                }
            }

            @Override
            public void onFinish() {
                if (rl != null) {
                    // This also stops the refresh indicator after a successful response, which
                    // onSuccess itself does not do.
                    rl.endRefreshing();
                }
            }
        });
    }

    private boolean load() {
        // Returning false tells RefreshLayout that no request was started.
        if (isNoMoreData) {
            return false;
        } else {
            currentPage++;
            PageParams pageParams = new PageParams();
            pageParams.setPage(currentPage);
            pageParams.setSize(pageSize);
            FeedbackBll bll = new FeedbackBll();
            bll.getMyFeedbackList(mContext, pageParams, IgApplication.loginUser.getId(), new ElListHttpResponseListener<Discuss>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(int statusCode, List<Discuss> data) {
                    // Unlike refresh, this handler checks for a null list.
                    if (data != null && data.size() > 0) {

                        adapter.addMoreData(data);

                        adapter.notifyDataSetChanged();

                    } else {

                        showSnackbar(getString(R.string.no_more_data));
                    }

                    // A null, empty or short page ends paging: with 4 entries, the rows are
                    // appended and then isNoMoreData is set.
                    if (data == null || data.size() < pageSize) {
                        isNoMoreData = true;
                    }
                }

                @Override
                public void onFailure(int statusCode, String error_msg, Throwable t) {

                    // Stepping the page back makes the next load ask for the same page again.
                    currentPage--;
                    showSnackbar(t.getMessage());

                    if (rl != null) {
                        // The content view is restored so the rows already loaded stay visible
                        // behind the snackbar.
                        rl.showContentView();
                        rl.endRefreshing();
                    }
                }

                @Override
                public void onErrorData(String errorData) {

                    currentPage--;
                    showSnackbar(errorData);

                    if (rl != null) {
                        rl.showContentView();
                        rl.endRefreshing();
                    }
                }

                @Override
                public void onFinish() {
                    if (rl != null) {
                        rl.endLoadingMore();
                    }
                }
            });
            return true;
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_feedback;
    }


    @OnClick(R.id.iv_add_suggest)
    public void onClick() {

        final EditText et = new EditText(mContext);
        et.setHint(R.string.input_suggest_info);
        // The field grows to at most eight lines tall.
        et.setMaxLines(8);
        et.setHintTextColor(getResources().getColor(R.color.gray_line));
        et.setTextSize(AbViewUtil.dip2px(mContext, 5));
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The draft follows every edit, so it is current whenever the dialog closes.
                if (charSequence.length() == 0) {
                    tempFeedback = "";
                } else {
                    tempFeedback = charSequence.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // A kept draft is restored with the cursor placed after its last character.
        if (!AbStrUtil.isEmpty(tempFeedback)) {
            et.setText(tempFeedback);

            et.setSelection(tempFeedback.length());
        }
        // The field gets 20 dp of space on its left and right, and the dialog has only a positive
        // button.
        AlertDialog mDialog = new AlertDialog.Builder(mContext)
                .setTitle(R.string.suggestions)
                .setView(et, (int) AbViewUtil.dip2px(mContext, 20), 0, (int) AbViewUtil.dip2px(mContext, 20), 0)
                .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
//                        进入反馈正式的流程
                        String result = et.getText().toString();
                        // Blank input sends nothing and asks the user to fill the field in.
                        if (!AbStrUtil.isEmpty(result)) {
//                            提交反馈
                            FeedbackBll feedbackBll = new FeedbackBll();
                            // The entry is sent under GROUP_ID for the logged-in user, with the
                            // two other string arguments left empty.
                            feedbackBll.publishFeedback(getActivity(), "", IgApplication.loginUser.getId(), GROUP_ID, result, "", new ElStringHttpResponseListener() {
                                @Override
                                public void onStart() {
                                    ((ElBaseActivity) getActivity()).showProgressDialog(null);
                                }

                                @Override
                                public void onSuccess(int statusCode, String data) {
                                    // Only a successful send drops the draft; after a failure, the
                                    // text comes back the next time the dialog opens.
                                    tempFeedback = "";
                                }

                                @Override
                                public void onFailure(int statusCode, String error_msg, Throwable t) {
                                    showSnackbar(t.getMessage());
                                }

                                @Override
                                public void onErrorData(String errorData) {
                                    showSnackbar(errorData);
                                }

                                @Override
                                public void onFinish() {
                                    ((ElBaseActivity) getActivity()).closeProgressDialog();
                                    // The list is reloaded from page 1 once the request finishes
                                    // and the progress dialog closes.
                                    refresh();
                                }
                            });

                        } else {
                            showSnackbar(getString(R.string.please_full));
                        }
                    }
                })
                .create();


        // Tapping outside closes the dialog without sending anything; the dismiss listener below
        // keeps the text.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The draft is taken from the field only when none is held and the field is not
                // empty, so an existing draft is never overwritten here.
                if (AbStrUtil.isEmpty(tempFeedback) && !AbStrUtil.isEmpty(et.getText().toString())) {

                    tempFeedback = et.getText().toString();
                }
            }
        });
        mDialog.show();

        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Assigning the flags replaces any the window already had, which leaves only dimming
        // behind the dialog.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // The soft keyboard is asked to open together with the dialog so the user can start typing
        // at once.
        lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        window.setAttributes(lp);
    }
}

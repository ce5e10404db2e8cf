/*
 * Shows a paged list of discussions fetched through FeedbackBll for the group key "suggestion",
 * and lets the user like one. The RefreshLayout's DataSource sends pull-to-refresh to refresh()
 * and scroll-to-end to load(). Both methods share currentPage, pageSize and isNoMoreData, so
 * refresh() resets them before load() can page forward again. onCreate hands the adapter its list,
 * registers the like handler and runs the first refresh itself. A like goes through DiscussBll and
 * updates that row's icon and counter in place instead of reloading the list.
 */
package cn.com.telvabex.interestgroup.activity.mine.labour;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.PageParams;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.DataSource;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.adapter.FeedbackDiscussAdapter;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.bll.DiscussBll;
import cn.com.telvabex.interestgroup.bll.FeedbackBll;
import cn.com.telvabex.interestgroup.entity.Discuss;

import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends ElBaseSwipeBackActivity {
    @BindView(R.id.rl)
    RefreshLayout rl;

    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * Page last requested. refresh() sets it back to 1 and load() raises it before each request,
     * so after a full first page the next load asks for page 2.
     */
    private int currentPage = 1;
    /**
     * Items per request. A reply shorter than this marks the end: for example, 7 items on page 1
     * with a size of 10 sets isNoMoreData, and no page 2 is requested.
     */
    private int pageSize = 10;
    /**
     * Once set, load() returns false without sending anything until refresh() clears it again.
     */
    private boolean isNoMoreData = false;//是否加载完成
    /**
     * Given to the adapter as its starting data, before any request has answered.
     */
    private List<Discuss> discusses = new ArrayList<>();
    private FeedbackDiscussAdapter adapter;

    /**
     * Static, so every instance of this activity sees the same value; a successful like sets it.
     */
    private static boolean isRefresh = false; //是否要刷新
    /**
     * Group key passed with each list request, in both refresh() and load().
     */
    private String GROUP_ID = "suggestion";

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);

        setTitle(getString(R.string.reasonable_advice));
        // The same drawable serves both the empty state and the error state.
        rl.setEmptyImage(R.drawable.ico_empty);
        rl.setErrorImage(R.drawable.ico_empty);
        adapter = new FeedbackDiscussAdapter(rv);
        adapter.setData(discusses);
        rv.setAdapter(adapter);
        // loadMore reports load()'s result: false when the end is already known, true once a page
        // request has been sent.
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

        // The loading view stays up until the first refresh() reply replaces it with the content,
        // empty or error view.
        rl.showLoadingView();
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        // Only the like area acts on child clicks; taps on the avatar or the user name reach empty
        // cases.
        adapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View childView, int position) {
                // Held final so that the response callback below updates this same item and its
                // row's views.
                final Discuss discuss = adapter.getItem(position);
                switch (childView.getId()) {
                    case R.id.ll_discuss_zan:
                        final LinearLayout layout = (LinearLayout) childView;
                        final ImageView ivZan = (ImageView) childView.findViewById(R.id.iv_zan);
                        final TextView tv_count = (TextView) childView.findViewById(R.id.tv_discuss_zan_count);
                        //判断用户是否点过赞了
                        if (!discuss.isHasZan()) {
                            // A like request is sent only while the item is not yet liked, so
                            // tapping an already liked row does nothing.
                            new DiscussBll().likeDiscuss(mContext, IgApplication.loginUser.getId(), discuss.getId(), new ElStringHttpResponseListener() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onSuccess(int statusCode, String response) {
                                    ivZan.setImageResource(R.drawable.ico_is_zan);
                                    // The count is read back from the row's own text and raised by
                                    // one, so "4" becomes "5"; setHasZan below keeps a second tap
                                    // from sending another request.
                                    int count = Integer.valueOf(tv_count.getText().toString());
                                    count = count + 1;
                                    tv_count.setText(count + "");
                                    discuss.setHasZan(true);
                                    isRefresh = true;
                                }

                                @Override
                                public void onFailure(int statusCode, String response, Throwable throwable) {
                                    showSnackbar(throwable.getMessage());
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
                        break;
                    case R.id.civ_discuss_head:
                        break;
                    case R.id.tv_discuss_user_name:
                        break;

                }
            }
        });

        refresh();
    }

    //加载刷新
    private void refresh() {
        // Clearing the end flag and going back to page 1 lets load() page forward again, even if
        // an earlier run had reached the end.
        isNoMoreData = false;
        currentPage = 1;
        PageParams pageParams = new PageParams();
        pageParams.setPage(currentPage);
        pageParams.setSize(pageSize);

        FeedbackBll feedbackBll = new FeedbackBll();
        feedbackBll.getFeedbackList(mContext, pageParams, IgApplication.loginUser.getId(), GROUP_ID, new ElListHttpResponseListener<Discuss>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, List<Discuss> list) {
                // A non-empty first page replaces everything in the adapter. An empty one clears
                // it and shows the empty view.
                if (list.size() > 0) {
                    rl.showContentView();
                    adapter.clear();
                    adapter.addNewData(list);
                    adapter.notifyDataSetChanged();
                    // A short first page, for example 4 items with a size of 10, is already the
                    // last one, so load() will not ask for page 2.
                    if (list.size() < pageSize) {
                        isNoMoreData = true;
                    }
                } else {
                    adapter.clear();
                    rl.showEmptyView();
                }
            }

            @Override
            public void onFinish() {
                // rl is checked first because the reply can arrive after the view fields have been
                // cleared.
                if (FeedbackActivity.this.rl != null) {
                    FeedbackActivity.this.rl.endRefreshing();
                }

            }

            @Override
            public void onFailure(int statusCode, String response, Throwable throwable) {
                // A failed refresh swaps the list for the error view, whatever rows it held
                // before.
                showSnackbar(throwable.getMessage());
                if (rl != null) {
                    rl.showErrorView(throwable.getMessage());
                    rl.endRefreshing();
                }

            }

            @Override
            public void onErrorData(String msg) {
                showSnackbar(msg);
                if (rl != null) {
                    rl.showErrorView(msg);
                    rl.endRefreshing();
                }

            }
        });
    }

    /**
     * Returns false at once when the end is known. Otherwise it sends the next page request and
     * returns true before the reply arrives.
     */
    private boolean load() {
        if (isNoMoreData) {
            return false;
        }

        // The page number goes up before the request and is rolled back on failure, so a retry
        // after an error asks for the same page again.
        currentPage++;
        PageParams pageParams = new PageParams();
        pageParams.setPage(currentPage);
        pageParams.setSize(pageSize);

        FeedbackBll feedbackBll = new FeedbackBll();
        feedbackBll.getFeedbackList(mContext, pageParams, IgApplication.loginUser.getId(), GROUP_ID, new ElListHttpResponseListener<Discuss>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, List<Discuss> list) {
                // A non-empty page is appended after the existing rows; an empty one only tells
                // the user there is nothing more.
                if (list != null && list.size() > 0) {
                    adapter.addMoreData(list);
                    adapter.notifyDataSetChanged();
                } else {
                    showSnackbar(getString(R.string.no_more_data));
                }
                // A null or short page ends paging, for example 3 items with a size of 10. A full
                // page of 10 leaves further loads open.
                if (list == null || list.size() < pageSize) {
                    isNoMoreData = true;
                }
            }

            @Override
            public void onFinish() {
                if (FeedbackActivity.this.rl != null) {
                    // Tells the layout that this load has ended, on success and failure alike.
                    FeedbackActivity.this.rl.endLoadingMore();
                }
            }

            @Override
            public void onFailure(int statusCode, String response, Throwable throwable) {
                currentPage--;
                showSnackbar(throwable.getMessage());
                if (rl != null) {
                    // The error view replaces the list only when nothing is loaded yet. With rows
                    // present, the user keeps them and sees just the snackbar.
                    if (adapter.getItemCount() == 0) {
                        rl.showErrorView(throwable.getMessage());
                    }
                    rl.endRefreshing();
                }
            }

            @Override
            public void onErrorData(String msg) {
                showSnackbar(msg);
                if (rl != null) {
                    if (adapter.getItemCount() == 0) {
                        rl.showErrorView(msg);
                    }
                    rl.endRefreshing();
                }
                currentPage--;
            }
        });

        // true tells the layout that a load is under way; its end is signalled from onFinish.
        return true;
    }
}

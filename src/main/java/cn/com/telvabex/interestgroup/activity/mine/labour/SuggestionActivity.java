/*
 * Shows a paged list of suggestions from SuggestionBll in a RecyclerView inside a RefreshLayout,
 * and tapping an item opens its detail screen. The RefreshLayout's DataSource calls refreshData
 * for pull-to-refresh and loadMore for the next page. Both methods share currentPage and
 * hasMoreData. A page shorter than pageSize ends paging until the next refresh.
 */
package cn.com.telvabex.interestgroup.activity.mine.labour;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.PageParams;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.DataSource;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.adapter.labour.SuggestionAdapter;
import cn.com.telvabex.interestgroup.bll.SuggestionBll;
import cn.com.telvabex.interestgroup.entity.Suggestion;

import java.util.ArrayList;
import java.util.List;

/**
 * 征求意见列表
 */
public class SuggestionActivity extends ElBaseSwipeBackActivity {
    @BindView(R.id.rv)
    RecyclerView rvSuggest;
    @BindView(R.id.rl)
    RefreshLayout refreshLayout;
    /**
     * The adapter is given suggestionList as its data, so it starts empty.
     */
    SuggestionAdapter adapter;
    final int pageSize = 10;
    List<Suggestion> suggestionList = new ArrayList<>();

    /**
     * Page number of the last page requested. Refresh resets it to 1.
     */
    int currentPage = 1;
    /**
     * Set to false after a short page, after which loadMore returns false without sending a
     * request.
     */
    boolean hasMoreData = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.solicit_advice));
        refreshLayout.setErrorImage(R.drawable.ico_empty);
        refreshLayout.setEmptyImage(R.drawable.ico_empty);

        adapter = new SuggestionAdapter(rvSuggest);
        adapter.setData(suggestionList);
        adapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup viewGroup, View view, int position) {
                // The item is looked up by adapter position.
                Suggestion suggestion = adapter.getItem(position);
                MineSuggestionDetailActivity.readyGo(mContext, suggestion);
            }
        });
        rvSuggest.setLayoutManager(new LinearLayoutManager(mContext));
        rvSuggest.setAdapter(adapter);

        //刷新数据监听
        refreshLayout.setDataSource(new DataSource(mContext) {
            @Override
            public void refreshData() {
                SuggestionActivity.this.refreshData();
            }

            @Override
            public boolean loadMore() {
                return SuggestionActivity.this.loadMore();
            }
        });

        // The first fetch starts here, with the loading view shown until a result or error view
        // replaces it.
        refreshLayout.showLoadingView();
        refreshData();
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Paging is reset before the request, so the next loadMore asks for page 2.
        currentPage = 1;
        hasMoreData = true;
        PageParams pageParams = new PageParams();
        pageParams.setPage(currentPage);
        pageParams.setSize(pageSize);
        new SuggestionBll().getAllSuggestion(mContext, pageParams, new ElListHttpResponseListener<Suggestion>() {
            @Override
            public void onSuccess(int statusCode, List<Suggestion> mSuggestions) {
                // Old rows are cleared only on success. After a failed refresh the adapter keeps
                // its rows while the error view is shown.
                adapter.clear();
                if (mSuggestions.size() > 0) {
                    refreshLayout.showContentView();
                    adapter.addNewData(mSuggestions);
                } else {
                    refreshLayout.showEmptyView();
                }

                // Example: with pageSize 10, a 7-item page sets hasMoreData to false. A page of
                // exactly 10 leaves it true, so the next loadMore may get an empty page, which
                // then ends paging.
                if (mSuggestions.size() < pageSize) {
                    hasMoreData = false;
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // Ends the pull-to-refresh indicator.
                refreshLayout.endRefreshing();
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable tr) {
                if (refreshLayout != null) {
                    refreshLayout.showErrorView(tr.getMessage());
                }
            }

            @Override
            public void onErrorData(String failString) {
                if (refreshLayout != null) {
                    refreshLayout.showErrorView(failString);
                }
            }
        });
    }

    /**
     * Returns true when a page request was started and false when paging has ended. The result
     * goes back to the DataSource.
     */
    private boolean loadMore() {
        if (hasMoreData) {
            // The page number goes up before the request, and a failed request undoes it,
            // so a retry asks for the same page.
            currentPage++;
            PageParams pageParams = new PageParams();
            pageParams.setPage(currentPage);
            pageParams.setSize(pageSize);
            new SuggestionBll().getAllSuggestion(mContext, pageParams, new ElListHttpResponseListener<Suggestion>() {
                @Override
                public void onSuccess(int statusCode, List<Suggestion> mSuggestions) {
                    // Appends to the rows already shown. An empty page adds nothing.
                    adapter.addMoreData(mSuggestions);
                    if (mSuggestions.size() < pageSize) {
                        hasMoreData = false;
                    }
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {
                    refreshLayout.endLoadingMore();
                }

                @Override
                public void onFailure(int statusCode, String errorMsg, Throwable tr) {
                    currentPage--;
                    showSnackbar(tr.getMessage());
                    if (refreshLayout != null) {
                        // The error view replaces the list only when no rows are shown. Otherwise
                        // the snackbar alone reports the problem.
                        if (adapter.getItemCount() == 0) {
                            refreshLayout.showErrorView(tr.getMessage());
                        }
                    }
                }

                @Override
                public void onErrorData(String failString) {
                    currentPage--;
                    showSnackbar(failString);
                    if (refreshLayout != null) {
                        if (adapter.getItemCount() == 0) {
                            refreshLayout.showErrorView(failString);
                        }
                    }
                }
            });
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_suggestion;
    }
}

/*
 * Shows the user's pending suggestions as a paged list, fetched through SuggestionBll ten at a
 * time into a RecyclerView held by a RefreshLayout. The RefreshLayout's DataSource sends
 * pull-to-refresh to refreshData, which restarts at page one and replaces the adapter contents. It
 * sends reaching the bottom to loadMore, which requests the next page and appends it. Both paths
 * share currentPage and hasMoreData: refresh resets them, while load-more advances the page and
 * clears the flag once a short page arrives. The first load starts when the fragment first becomes
 * visible to the user, and tapping a row opens SuggestionDetailActivity for that suggestion.
 */
package cn.com.telvabex.interestgroup.fragment.bridge;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.com.telvabex.enersunlibrary.base.ElBaseFragment;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.PageParams;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.DataSource;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.labour.SuggestionDetailActivity;
import cn.com.telvabex.interestgroup.adapter.labour.SuggestionAdapter;
import cn.com.telvabex.interestgroup.bll.SuggestionBll;
import cn.com.telvabex.interestgroup.entity.Suggestion;

import java.util.ArrayList;
import java.util.List;

public class SuggestionFragment extends ElBaseFragment {

    @BindView(R.id.rv_suggest)
    RecyclerView rvSuggest;
    @BindView(R.id.rl_suggest)
    RefreshLayout refreshLayout;
    SuggestionAdapter adapter;
    /**
     * Sent with every request and also used as the end-of-list test: a page holding fewer items,
     * e.g. 7 of 10, sets hasMoreData to false.
     */
    final int pageSize = 10;
    /**
     * Given to the adapter as its starting data in initViewsAndEvents.
     */
    List<Suggestion> suggestionList = new ArrayList<>();
    /**
     * One-based index of the last page requested; refreshData sets it back to 1.
     */
    int currentPage = 1;
    /**
     * Once false, loadMore returns false without sending a request, until the next refresh sets it
     * true again.
     */
    boolean hasMoreData = true;

    @Override
    protected void onFirstUserVisible() {
        // The loading view stays up until the first response switches to the content, empty or
        // error view.
        refreshLayout.showLoadingView();
        refreshData();
    }

    @Override
    protected void initViewsAndEvents() {
        refreshLayout.setErrorImage(R.drawable.ico_empty);
        refreshLayout.setEmptyImage(R.drawable.ico_empty);
        adapter = new SuggestionAdapter(rvSuggest);
        adapter.setData(suggestionList);
        rvSuggest.setLayoutManager(new LinearLayoutManager(mContext));
        rvSuggest.setAdapter(adapter);
        adapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                Suggestion suggestion = adapter.getItem(position);
                SuggestionDetailActivity.readyGo(mContext, suggestion);
            }
        });
        // The calls are qualified with SuggestionFragment.this because an unqualified refreshData
        // or loadMore inside the anonymous DataSource would resolve to its own method and call
        // itself.
        refreshLayout.setDataSource(new DataSource(mContext) {
            @Override
            public void refreshData() {
                SuggestionFragment.this.refreshData();
            }

            @Override
            public boolean loadMore() {
                return SuggestionFragment.this.loadMore();
            }
        });
    }

    private void refreshData() {
        // Both are reset here so that loadMore after a refresh asks for page 2 again, even if the
        // earlier list had run out.
        this.currentPage = 1;
        this.hasMoreData = true;
        PageParams pageParams = new PageParams();
        pageParams.setPage(currentPage);
        pageParams.setSize(pageSize);
        new SuggestionBll().getMySuggestionTodo(mContext, pageParams, new ElListHttpResponseListener<Suggestion>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, List<Suggestion> result) {
                // Clearing first makes a refresh replace the list rather than append to it; on an
                // empty result the list stays empty behind the empty view.
                adapter.clear();
                if (result.size() > 0) {
                    refreshLayout.showContentView();
                    adapter.addNewData(result);
                } else {
                    refreshLayout.showEmptyView();
                }
                // A short first page means there is nothing more to load, so the next loadMore
                // sends no request.
                if (result.size() < pageSize) {
                    hasMoreData = false;
                }
            }

            @Override
            public void onFailure(int statusCode, String responseString, Throwable throwable) {
                // The null check skips the view update if the bound view field has been cleared by
                // the time the response arrives.
                if (refreshLayout != null) {
                    refreshLayout.showErrorView(throwable.getMessage());
                }
            }

            @Override
            public void onErrorData(String errorMsg) {
                if (refreshLayout != null) {
                    refreshLayout.showErrorView(errorMsg);
                }
            }

            @Override
            public void onFinish() {
                // Stops the refresh indicator once the request has completed.
                refreshLayout.endRefreshing();
            }
        });
    }

    private boolean loadMore() {
        if (hasMoreData) {
            // The page number is advanced before the response arrives, and a failed request rolls
            // it back.
            currentPage++;
            // The captured page makes the rollback apply only when no later load-more has moved
            // currentPage. For example, a failure for page 3 while currentPage is still 3 steps it
            // back to 2; if it has reached 4, it is left alone.
            final int requestedPage = currentPage;
            PageParams pageParams = new PageParams();
            pageParams.setPage(currentPage);
            pageParams.setSize(pageSize);
            new SuggestionBll().getMySuggestionTodo(mContext, pageParams, new ElListHttpResponseListener<Suggestion>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(int statusCode, List<Suggestion> result) {
                    // Appends after the existing rows; an empty result adds nothing and, being
                    // under pageSize, also stops further loading.
                    adapter.addMoreData(result);
                    if (result.size() < pageSize) {
                        hasMoreData = false;
                    }
                }

                @Override
                public void onFailure(int statusCode, String responseString, Throwable throwable) {
                    if (currentPage == requestedPage) {
                        currentPage--;
                    }
                    if (refreshLayout != null) {
                        showSnackbar(throwable.getMessage());
                    }
                }

                @Override
                public void onErrorData(String errorMsg) {
                    if (currentPage == requestedPage) {
                        currentPage--;
                    }
                    if (refreshLayout != null) {
                        showSnackbar(errorMsg);
                    }
                }

                @Override
                public void onFinish() {
                    refreshLayout.endLoadingMore();
                }
            });
            // The result tells the DataSource caller whether a request was sent: true after
            // starting one, false when hasMoreData was already false.
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_seek_suggest;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @BindView fields from the view the base class inflated from
        // getContentViewLayoutID.
        ButterKnife.bind(this, v);
        return v;
    }

}

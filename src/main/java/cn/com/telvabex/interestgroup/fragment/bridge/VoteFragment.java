/*
 * Lists the user's votes in one of two tabs, pending or handled, fetched ten per page through
 * VotingBll into a RecyclerView inside a RefreshLayout. The two buttons set the `current` tab
 * value, restyle themselves and reload page one; every request passes the tab as the string
 * "false" for 0 or "true" for 1. refreshData and loadMore share currentPage, hasMore and
 * requestGeneration. Each refresh increments the generation, and every callback compares the value
 * it captured, so responses from a superseded refresh or tab are dropped. Tapping an item opens
 * one of two activities depending on whether the vote has been cast, and a static flag lets a
 * reload be requested for the next resume.
 */
package cn.com.telvabex.interestgroup.fragment.bridge;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.com.telvabex.enersunlibrary.base.ElBaseFragment;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.PageParams;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.DataSource;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.labour.DealVoteActivity;
import cn.com.telvabex.interestgroup.activity.labour.VotedVoteActivity;
import cn.com.telvabex.interestgroup.adapter.DealVoteAdapter;
import cn.com.telvabex.interestgroup.bll.VotingBll;
import cn.com.telvabex.interestgroup.entity.Voting;

import java.util.ArrayList;
import java.util.List;

public class VoteFragment extends ElBaseFragment {

    @BindView(R.id.rl_vote)
    RefreshLayout refreshLayout;
    @BindView(R.id.rv_vote)
    RecyclerView rvVote;
    DealVoteAdapter adapter;
    List<Voting> votingList = new ArrayList<>();
    int currentPage = 1;
    /**
     * A page with fewer items than this, including an empty one, sets hasMore to false.
     */
    int pageSize = 10;
    /**
     * While false, loadMore sends nothing and returns false; only refreshData sets it true again.
     */
    boolean hasMore = true;
    /**
     * Counts page-one requests; a response started under an older count is ignored.
     */
    int requestGeneration = 0;

    @Override
    protected void onFirstUserVisible() {
        refreshLayout.showLoadingView();
        refreshData();
    }

    @Override
    protected void initViewsAndEvents() {
        refreshLayout.setEmptyImage(R.drawable.ico_empty);
        refreshLayout.setErrorImage(R.drawable.ico_empty);
        adapter = new DealVoteAdapter(rvVote);
        rvVote.setAdapter(adapter);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvVote.setLayoutManager(manager);
        adapter.setData(votingList);
        adapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                // The Voting goes in the bundle as a Serializable under the key "voting"; items
                // already voted open VotedVoteActivity, the rest open DealVoteActivity.
                Voting voting = adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("voting", voting);
                if (voting.isVoted()) {
                    readyGo(VotedVoteActivity.class, bundle);
                } else {
                    readyGo(DealVoteActivity.class, bundle);
                }
            }
        });

        // Qualified with VoteFragment.this so the anonymous DataSource calls the fragment's
        // private methods rather than its own same-named overrides.
        refreshLayout.setDataSource(new DataSource(mContext) {
            @Override
            public void refreshData() {
                VoteFragment.this.refreshData();
            }

            @Override
            public boolean loadMore() {
                return VoteFragment.this.loadMore();
            }
        });
    }

    private void refreshData() {
        this.currentPage = 1;
        this.hasMore = true;
        // Every earlier refresh and load-more captured a smaller value, so their responses now
        // return early. For example, switching tabs while the old tab's first page, generation 1,
        // is loading makes it generation 2, and the old response is ignored.
        final int generation = ++requestGeneration;
        PageParams pageParams = new PageParams();
        pageParams.setPage(currentPage);
        pageParams.setSize(pageSize);
        new VotingBll().getMyVotingTodo(mContext, pageParams, current == 0 ? "false" : "true", new ElListHttpResponseListener<Voting>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, List<Voting> result) {
                // Dropping a stale response keeps a slower earlier request, such as the previous
                // tab's, from replacing the list just requested.
                if (generation != requestGeneration) {
                    return;
                }
                adapter.clear();
                if (result.size() > 0) {
                    refreshLayout.showContentView();
                    if (result.size() < pageSize) {
                        hasMore = false;
                    }
                    adapter.addNewData(result);
                } else {
                    // An empty first page leaves nothing to follow, so loadMore will not ask for
                    // page 2.
                    hasMore = false;
                    refreshLayout.showEmptyView();
                }
            }

            @Override
            public void onFailure(int statusCode, String responseString, Throwable throwable) {
                // currentPage needs no rollback here because it is already 1; the refresh
                // indicator is stopped along with showing the error.
                if (refreshLayout != null) {
                    refreshLayout.showErrorView(throwable.getMessage());
                    refreshLayout.endRefreshing();
                }
            }

            @Override
            public void onErrorData(String errorMsg) {
                if (refreshLayout != null) {
                    refreshLayout.showErrorView(errorMsg);
                    refreshLayout.endRefreshing();
                }
            }

            @Override
            public void onFinish() {
                if (refreshLayout != null) {
                    refreshLayout.endRefreshing();
                }
            }
        });
    }

    private boolean loadMore() {
        if (hasMore) {
            // The page number is advanced before the request, and a failure rolls it back.
            currentPage++;
            // The generation is read without incrementing, so starting a load-more never
            // invalidates a refresh, while any refresh begun later makes this response stale.
            final int generation = requestGeneration;
            PageParams pageParams = new PageParams();
            pageParams.setPage(currentPage);
            pageParams.setSize(pageSize);
            new VotingBll().getMyVotingTodo(mContext, pageParams, current == 0 ? "false" : "true", new ElListHttpResponseListener<Voting>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(int statusCode, List<Voting> result) {
                    if (generation != requestGeneration) {
                        return;
                    }
                    // Rows are appended after the current ones; a page holding fewer than pageSize
                    // items also ends paging.
                    if (result.size() > 0) {
                        if (result.size() < pageSize) {

                            hasMore = false;
                        }
                        adapter.addMoreData(result);
                    } else {
                        hasMore = false;
                    }
                }

                @Override
                public void onFailure(int statusCode, String responseString, Throwable throwable) {
                    if (refreshLayout != null) {
                        showSnackbar(throwable.getMessage());
                        refreshLayout.endLoadingMore();
                    }
                    // The rollback is skipped when a refresh has intervened, because that refresh
                    // already reset currentPage to 1. For example, page 2 requested under
                    // generation 3, a tab switch to generation 4, then the failure arrives:
                    // currentPage stays 1 rather than dropping to 0.
                    if (generation == requestGeneration) {
                        currentPage--;
                    }

                }

                @Override
                public void onErrorData(String errorMsg) {
                    if (refreshLayout != null) {
                        showSnackbar(errorMsg);
                        refreshLayout.endLoadingMore();
                    }
                    if (generation == requestGeneration) {
                        currentPage--;
                    }

                }

                @Override
                public void onFinish() {

                    // Runs even when the result was discarded as stale, so the load-more indicator
                    // is always stopped.
                    refreshLayout.endLoadingMore();
                }
            });
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_vote;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @BindView(R.id.btn_deal)
    Button btnDeal;

    @BindView(R.id.btn_undeal)
    Button btnUndeal;
    // 0: pending votes tab, 1: handled votes tab
    int current = 0;

    /**
     * Resets both buttons to gray text on a white background so onClick can then highlight only
     * the selected one.
     */
    private void clearView() {
        btnDeal.setTextColor(getResources().getColor(R.color.text_gray));
        btnUndeal.setTextColor(getResources().getColor(R.color.text_gray));
        btnDeal.setBackgroundResource(R.drawable.white_bt_round);
        btnUndeal.setBackgroundResource(R.drawable.white_bt_round);
    }

    /**
     * A click on the tab already selected does nothing. Otherwise the tab is highlighted, the
     * loading view is shown and page one is reloaded for the new tab.
     */
    @OnClick({R.id.btn_undeal, R.id.btn_deal})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_deal:
                if (current != 1) {
                    clearView();
                    btnDeal.setBackgroundResource(R.drawable.blue_bt_round);
                    btnDeal.setTextColor(getResources().getColor(R.color.white));
                    // current must change before refreshData because the request reads it to pick
                    // the "false" or "true" argument.
                    current = 1;
                    refreshLayout.showLoadingView();
                    refreshData();
                }
                break;
            case R.id.btn_undeal:

                if (current != 0) {
                    clearView();
                    btnUndeal.setBackgroundResource(R.drawable.blue_bt_round);
                    btnUndeal.setTextColor(getResources().getColor(R.color.white));
                    current = 0;
                    refreshLayout.showLoadingView();
                    refreshData();
                }
                break;
        }
    }

    /**
     * Static, so it is shared by every instance: the first VoteFragment to resume after it is set
     * true clears it and reloads.
     */
    static public boolean isRefresh = false;

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before reloading so that one setting of the flag causes a single refresh; the
        // current list stays visible until the response replaces it.
        if (isRefresh) {
            isRefresh = false;
            refreshData();
        }
    }

}

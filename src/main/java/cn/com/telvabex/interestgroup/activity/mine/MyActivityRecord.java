/*
 * Shows the logged-in user's activity records as a paged list inside a RefreshLayout. A refresh
 * empties the adapter and fetches page 1, while reaching the list end calls load, which fetches
 * the page after currentPage. Both paths share currentPage, pageSize and isNoMoreData. A page
 * shorter than pageSize sets isNoMoreData, and only refresh resets it. Each request goes through
 * RecordBll with the login user's id, and results reach the adapter through the listener
 * callbacks.
 */
package cn.com.telvabex.interestgroup.activity.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.PageParams;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.DataSource;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.adapter.MyRecordAdapter;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.bll.RecordBll;
import cn.com.telvabex.interestgroup.entity.Record;

import java.util.ArrayList;
import java.util.List;

public class MyActivityRecord extends ElBaseSwipeBackActivity {
    @BindView(R.id.rv_my_activity_record)
    protected RecyclerView rv_record;
    @BindView(R.id.rl_my_activity_record)
    RefreshLayout refreshLayout;

    private MyRecordAdapter adapter;

    /**
     * Last page loaded, counted from 1; load asks for currentPage + 1.
     */
    private int currentPage = 1;
    private int pageSize = 10;//默认一页10条数据
    /**
     * Set when a page comes back shorter than pageSize. Until refresh clears it, load returns
     * false without sending a request.
     */
    private boolean isNoMoreData = false;

    /**
     * Handed to the adapter as its initial data.
     */
    private List<Record> records = new ArrayList<Record>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = ElBaseActivity.TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.mine_my_activity_record));
        // An empty result and a failure show the same image; only the message differs.
        refreshLayout.setEmptyImage(R.drawable.ico_empty);
        refreshLayout.setErrorImage(R.drawable.ico_empty);

        adapter = new MyRecordAdapter(rv_record);
        adapter.setData(records);
        rv_record.setAdapter(adapter);

        // refreshData runs refresh, and loadMore returns load's result: false when no request was
        // sent, true when one was.
        refreshLayout.setDataSource(new DataSource(mContext) {
            @Override
            public void refreshData() {
                refresh();
            }

            @Override
            public boolean loadMore() {
                return load();
            }
        });
        // The loading view stays up until the first refresh switches to content, empty or error.
        refreshLayout.showLoadingView();
        rv_record.setLayoutManager(new LinearLayoutManager(mContext));
        // The first fetch is started here directly rather than through the DataSource.
        refresh();
    }
    //加载更多
    private boolean load() {
        // Example with pageSize 10: refresh gets 7 records, isNoMoreData becomes true, and each
        // load returns false here until the next refresh.
        if (isNoMoreData) {
            return false;
        }
        // The next page is requested, and currentPage only advances once it arrives, so a failed
        // page is asked for again by a later load.
        PageParams pageParams = new PageParams();
        pageParams.setPage(currentPage + 1);
        pageParams.setSize(pageSize);
        new RecordBll().getActivityRecord(mContext,pageParams, IgApplication.loginUser.getId(), new ElListHttpResponseListener<Record>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, List<Record> list) {
                // This advances even for an empty page. Example: after refresh currentPage is 1
                // and load asks for page 2; 10 records come back, currentPage becomes 2, and the
                // next load asks for page 3.
                currentPage++;
                if (list != null && list.size() > 0) {
                    adapter.addMoreData(list);
                    adapter.notifyDataSetChanged();
                } else {
                    showSnackbar(getString(R.string.no_more_data));
                }
                // A null list, or one shorter than pageSize, ends paging. Exactly pageSize records
                // keep paging open, so a final full page costs one more request that comes back
                // empty.
                if (list == null || list.size() < pageSize) {
                    isNoMoreData = true;
                }
            }

            @Override
            public void onFailure(int statusCode, String result, Throwable error) {
                // The error view replaces the list only when no earlier page is shown.
                showSnackbar(error.getMessage());
                if (refreshLayout != null) {
                    if (adapter.getItemCount() == 0) {
                        refreshLayout.showErrorView(error.getMessage());
                    }
                    refreshLayout.endRefreshing();
                }
            }

            @Override
            public void onErrorData(String error) {
                showSnackbar(error);
                if (refreshLayout != null) {
                    if (adapter.getItemCount() == 0) {
                        refreshLayout.showErrorView(error);
                    }
                    refreshLayout.endRefreshing();
                }
            }

            @Override
            public void onFinish() {
                // Ends the load-more state. The success path makes no other call that does so.
                if (refreshLayout != null) {
                    refreshLayout.endLoadingMore();
                }
            }
        });
        return true;
    }

    //下拉刷新
    private void refresh() {
        // isNoMoreData and the shown rows are cleared before the request, so the list is empty
        // while page 1 is fetched.
        isNoMoreData = false;
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        // currentPage returns to 1 at once, unlike load, which advances it only on success.
        currentPage = 1;
        PageParams pageParams = new PageParams();
        pageParams.setPage(currentPage);
        pageParams.setSize(pageSize);
        new RecordBll().getActivityRecord(mContext,pageParams,IgApplication.loginUser.getId(), new ElListHttpResponseListener<Record>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, List<Record> result) {
                // An empty first page shows the empty view. A non-empty one switches to content
                // and ends paging if it holds fewer than pageSize rows.
                if (result.size() > 0) {
                    refreshLayout.showContentView();
                    adapter.getData().addAll(result);
                    adapter.notifyDataSetChanged();
                    if (result.size() < pageSize) {
                        isNoMoreData = true;
                    }
                } else {
                    refreshLayout.showEmptyView();
                }
            }

            @Override
            public void onFailure(int statusCode, String result, Throwable error) {
                showSnackbar(error.getMessage());
                if (refreshLayout != null) {
                    // Unlike load's failure path, the error view always replaces the list here,
                    // since the list was emptied before the request.
                    refreshLayout.showErrorView(error.getMessage());
                    refreshLayout.endRefreshing();
                }
            }

            @Override
            public void onErrorData(String error) {
                showSnackbar(error);
                if (refreshLayout != null) {
                    refreshLayout.showErrorView(error);
                    refreshLayout.endRefreshing();
                }
            }

            @Override
            public void onFinish() {
                // Ends the refresh indicator; the success path makes no other call that does so.
                if (refreshLayout != null) {
                    refreshLayout.endRefreshing();
                }
            }
        });
    }

    /**
     * The layout for this screen must contain rv_my_activity_record and rl_my_activity_record,
     * because both are bound as required views.
     */
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my_activity_record;
    }
}

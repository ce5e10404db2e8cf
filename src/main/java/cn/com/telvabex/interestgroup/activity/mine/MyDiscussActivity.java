/*
 * Shows the discussion posts of IgApplication.loginUser in a paged RecyclerView inside a
 * RefreshLayout. refresh requests page 1 and replaces the adapter's items. load requests the next
 * page and appends it. Both switch the layout between its content, empty and error views, and they
 * share currentPage and isNoMoreData, which refresh resets. Tapping a row opens the post's detail,
 * tapping the like area sends a like and updates the count in place, and tapping the avatar or
 * name opens the poster's profile. The static isRefresh flag makes onResume reload the list.
 */
package cn.com.telvabex.interestgroup.activity.mine;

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
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.PageParams;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.DataSource;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.group.DiscussDetailActivity;
import cn.com.telvabex.interestgroup.activity.group.PeopleDetailActivity;
import cn.com.telvabex.interestgroup.adapter.DiscussAdapter;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.bll.DiscussBll;
import cn.com.telvabex.interestgroup.entity.Discuss;
import cn.com.telvabex.interestgroup.fragment.style.ActivityShowFragment;

import java.util.ArrayList;
import java.util.List;

public class MyDiscussActivity extends ElBaseSwipeBackActivity {
    /**
     * Static, so it can be set without an instance of this activity. onResume reads it, clears it
     * and reloads.
     */
    public static boolean isRefresh = false;
    @BindView(R.id.rv_my_discuss)
    protected RecyclerView rv_discuss;
    @BindView(R.id.rl_my_discuss)
    RefreshLayout refreshLayout;
    /**
     * The page number last requested. refresh sets it to 1, and load raises it before each
     * request.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    /**
     * Set when a page comes back shorter than pageSize. load then returns false without sending a
     * request.
     */
    private boolean isNoMoreData = false;
    private DiscussAdapter adapter;
    /**
     * Handed to the adapter in onCreate. The row click handler indexes into it, and load's error
     * handling checks whether it is empty.
     */
    private List<Discuss> discusses = new ArrayList<>();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my_discuss;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = ElBaseActivity.TransitionMode.RIGHT;
        // refreshLayout and rv_discuss are first used after this call.
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.my_post));
        refreshLayout.setEmptyImage(R.drawable.ico_empty);
        refreshLayout.setErrorImage(R.drawable.ico_empty);
        adapter = new DiscussAdapter(rv_discuss);
        adapter.setData(discusses);
        rv_discuss.setAdapter(adapter);
        // Pull-down runs refresh. Load-more runs load, whose boolean reports whether a request was
        // actually sent.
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
        // The loading view stays up until refresh's callbacks switch to content, empty or error.
        refreshLayout.showLoadingView();
        rv_discuss.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                // The click position is used as an index into discusses.
                Discuss discuss = discusses.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("discuss", discuss);
                readyGo(DiscussDetailActivity.class, bundle);
            }
        });
        adapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup parent, View childView, int position) {
                final Discuss discuss = (Discuss) adapter.getItem(position);
                if (childView.getId() == R.id.ll_discuss_zan) {
                    LinearLayout layout = (LinearLayout) childView;
                    final ImageView ivZan = (ImageView) childView.findViewById(R.id.iv_zan);
                    final TextView tv_count = (TextView) childView.findViewById(R.id.tv_discuss_zan_count);
                    // The liked state is checked locally from the item, so an already-liked post
                    // sends no request.
                    if (discuss.isHasZan()) {
                        showSnackbar(getString(R.string.already_zan));
                    } else {
                        // On success the icon, the count and the item's flag are updated in place
                        // rather than reloading the page.
                        new DiscussBll().likeDiscuss(mContext, IgApplication.loginUser.getId(), discuss.getId(), new ElStringHttpResponseListener() {
                            @Override
                            public void onSuccess(int statusCode, String s) {
                                ivZan.setImageResource(R.drawable.ico_is_zan);
                                // The new count comes from the text on screen, so a shown "4"
                                // becomes "5".
                                int count = Integer.valueOf(tv_count.getText().toString());
                                count += 1;
                                tv_count.setText("" + count);
                                discuss.setHasZan(true);
                                // Raises ActivityShowFragment's static isRefresh flag, the same
                                // kind of flag this activity's onResume checks.
                                ActivityShowFragment.isRefresh = true;
                            }

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onFailure(int statusCode, String message, Throwable throwable) {
                                showSnackbar(throwable.getMessage());
                            }

                            @Override
                            public void onErrorData(String errMessage) {
                                showSnackbar(errMessage);
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    }
                } else if (childView.getId() == R.id.civ_discuss_head || childView.getId() == R.id.tv_discuss_user_name) {
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", discuss.getFromUserId());
                    readyGo(PeopleDetailActivity.class,bundle);
                }
            }
        });
        // Fetches the first page as soon as the screen is created.
        refresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isRefresh) {
            // The flag is cleared before refreshing, so one raised flag causes exactly one reload.
            isRefresh = false;
            refresh();
        }
    }

    private boolean load() {
        // Returning false tells the DataSource that no load was started.
        if (isNoMoreData) {
            return false;
        } else {
            // The page number rises before the request and is rolled back on failure, so a
            // failed page is asked for again on the next load.
            currentPage++;
            PageParams pageParams = new PageParams();
            pageParams.setPage(currentPage);
            pageParams.setSize(pageSize);
            new DiscussBll().getMyDiscussList(mContext, pageParams, IgApplication.loginUser.getId(), new ElListHttpResponseListener<Discuss>() {
                @Override
                public void onSuccess(int statusCode, List<Discuss> dataList) {
                    // An empty or null page adds nothing and shows the no-more-data message
                    // instead.
                    if (dataList != null && dataList.size() > 0) {
                        adapter.addMoreData(dataList);
                    } else {
                        showSnackbar(getString(R.string.no_more_data));
                    }
                    // With pageSize 10, a page of 7 items is appended and then ends paging, a page
                    // of 10 leaves paging open, and a null page ends it too.
                    if (dataList == null || dataList.size() < pageSize) {
                        isNoMoreData = true;
                    }
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFailure(int statusCode, String message, Throwable throwable) {
                    // Undoes the increment, so after a failed request for page 3 currentPage is
                    // back to 2.
                    currentPage--;
                    showSnackbar(throwable.getMessage());
                    if (refreshLayout != null) {
                        // The error view replaces the list only when no items are loaded.
                        // Otherwise the existing rows stay and only the snackbar reports the
                        // error.
                        if (discusses.isEmpty()) {
                            refreshLayout.showErrorView(throwable.getMessage());
                        }
                        refreshLayout.endRefreshing();
                    }
                }

                @Override
                public void onErrorData(String errMessage) {
                    currentPage--;
                    showSnackbar(errMessage);
                    if (refreshLayout != null) {
                        if (discusses.isEmpty()) {
                            refreshLayout.showErrorView(errMessage);
                        }
                        refreshLayout.endRefreshing();
                    }
                }

                @Override
                public void onFinish() {
                    // Runs after success or failure and closes the load-more indicator.
                    if (refreshLayout != null) {
                        refreshLayout.endLoadingMore();
                    }
                }
            });
            return true;
        }
    }

    /**
     * Brings page and end-of-data state back to the start and asks for page 1. Its result replaces
     * rather than extends the list.
     */
    private void refresh() {
        //重置pageIndex
        isNoMoreData = false;
        currentPage = 1;
        // 下拉刷新
        PageParams pageParams = new PageParams();
        pageParams.setPage(currentPage);
        pageParams.setSize(pageSize);
        new DiscussBll().getMyDiscussList(mContext, pageParams, IgApplication.loginUser.getId(), new ElListHttpResponseListener<Discuss>() {
            @Override
            public void onSuccess(int statusCode, List<Discuss> dataList) {
                // An empty first page clears the old items and shows the empty view.
                if (dataList.size() > 0) {
                    // With pageSize 10, a first page of 10 items keeps load-more open, while 3
                    // items sets isNoMoreData at once.
                    refreshLayout.showContentView();
                    adapter.clear();
                    adapter.addNewData(dataList);
                    if (dataList.size() < pageSize) {
                        isNoMoreData = true;
                    }
                } else {
                    adapter.clear();
                    refreshLayout.showEmptyView();
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String message, Throwable throwable) {
                // Unlike load, a failed refresh shows the error view even when older items are
                // already loaded.
                showSnackbar(throwable.getMessage());
                if (refreshLayout != null) {
                    refreshLayout.showErrorView(throwable.getMessage());
                    refreshLayout.endRefreshing();
                }
            }

            @Override
            public void onErrorData(String errMessage) {
                showSnackbar(errMessage);
                if (refreshLayout != null) {
                    refreshLayout.showErrorView(errMessage);
                    refreshLayout.endRefreshing();
                }
            }

            @Override
            public void onFinish() {
                // Stops the pull-down indicator whatever the outcome.
                if (refreshLayout != null) {
                    refreshLayout.endRefreshing();
                }
            }
        });
    }
}

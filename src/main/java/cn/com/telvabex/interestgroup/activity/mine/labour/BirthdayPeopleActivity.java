/*
 * Shows, in a four-column grid, the labour members whose birthdays fall in the month passed under
 * the "month" extra, loading them ten per page. refresh and load both call
 * LabourMemberBll.getBirthDayPeopleList and share currentPage and isNoMoreData. refresh clears the
 * grid and restarts at page 1, while load asks for the next page until a short page marks the end.
 * The RefreshLayout drives both through its DataSource and shows loading, content, empty or error
 * views depending on each response.
 */
package cn.com.telvabex.interestgroup.activity.mine.labour;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.PageParams;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.DataSource;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.adapter.labour.BirthdayPeopleGridAdapter;
import cn.com.telvabex.interestgroup.bll.LabourMemberBll;
import cn.com.telvabex.interestgroup.entity.LabourMember;

import java.util.ArrayList;
import java.util.List;

public class BirthdayPeopleActivity extends ElBaseSwipeBackActivity {
    @BindView(R.id.rv_birthday_people)
    RecyclerView rvBirthdayPeople;
    @BindView(R.id.tv_month_title)
    TextView tvMonthTitle;
    @BindView(R.id.rl_birthday_people)
    RefreshLayout refreshLayout;
    private BirthdayPeopleGridAdapter adapter;
    private String month;
    /**
     * Page last requested. refresh resets it to 1, and load increments it before each request.
     */
    protected int currentPage = 1;
    private List<LabourMember> peoples = new ArrayList<>();
    private int pageSize = 10;
    /**
     * Set once a response has fewer than pageSize items. It stops load from sending more requests
     * until refresh clears it.
     */
    private boolean isNoMoreData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = ElBaseActivity.TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.birthday_people));
        refreshLayout.setEmptyImage(R.drawable.ico_empty);
        refreshLayout.setErrorImage(R.drawable.ico_empty);
        // The extra is read as given, for example "3". The title shows it unpadded, and it is then
        // padded to "03" for the requests.
        month = getIntent().getExtras().getString("month");
        tvMonthTitle.setText(month + getString(R.string.month_birthday_title));
        // Integer.valueOf throws NumberFormatException if the month is not numeric.
        if (Integer.valueOf(month) < 10) {
            month = "0" + month;
        }
        initView();
    }

    private void initView() {

        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        rvBirthdayPeople.setLayoutManager(gridLayoutManager);
        rvBirthdayPeople.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        adapter = new BirthdayPeopleGridAdapter(rvBirthdayPeople);
        // peoples is still empty at this point; rows arrive through the response handlers.
        adapter.addNewData(peoples);
        rvBirthdayPeople.setAdapter(adapter);
        // Pull-to-refresh and load-more gestures from the layout are routed to refresh and load.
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
        // Initial load of the first page.
        refresh();
    }

    private void refresh() {
        isNoMoreData = false;
        // Clears the adapter's own list before the request, so once the response arrives the grid
        // holds only the new first page.
        adapter.getData().clear();
        currentPage = 1;
        PageParams pageParams = new PageParams();
        pageParams.setSize(pageSize);
        pageParams.setPage(currentPage);
        refreshLayout.showLoadingView();
        new LabourMemberBll().getBirthDayPeopleList(mContext, pageParams, month, new ElListHttpResponseListener<LabourMember>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // refreshLayout is null-checked because the binding's unbind sets it to null.
                if (refreshLayout != null) {
                    refreshLayout.endRefreshing();
                }
            }

            @Override
            public void onFailure(int statusCode, String errorResponse, Throwable throwable) {
                showSnackbar(throwable.getMessage());
                if (refreshLayout != null) {
                    refreshLayout.showErrorView(throwable.getMessage());
                    refreshLayout.endRefreshing();
                }
            }

            @Override
            public void onSuccess(int statusCode, List<LabourMember> labourMembers) {
                // Example with pageSize 10: a response of 7 members fills the grid and sets
                // isNoMoreData, so the next load sends nothing. Exactly 10 members leave it false,
                // and the next load asks for page 2. An empty list shows the empty view.
                if (refreshLayout == null) {
                    return;
                }
                if (labourMembers != null && labourMembers.size() > 0) {
                    refreshLayout.showContentView();
                    adapter.getData().addAll(labourMembers);
                    adapter.notifyDataSetChanged();

                    if (labourMembers.size() < pageSize) {
                        isNoMoreData = true;
                    }
                } else {
                    refreshLayout.showEmptyView();
                }
            }

            @Override
            public void onErrorData(String msg) {
                showSnackbar(msg);
                if (refreshLayout != null) {
                    refreshLayout.showErrorView(msg);
                    refreshLayout.endRefreshing();
                }
            }
        });
    }

    private boolean load() {
        if (isNoMoreData) {//如果是已经没有更多数据的状态，则不再请求网络
            return false;
        }
        // The page number advances before the request is sent.
        currentPage++;
        PageParams pageParams = new PageParams();
        pageParams.setPage(currentPage);
        pageParams.setSize(pageSize);
        new LabourMemberBll().getBirthDayPeopleList(mContext, pageParams, month, new ElListHttpResponseListener<LabourMember>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                if (refreshLayout != null) {
                    refreshLayout.endLoadingMore();
                }
            }

            @Override
            public void onFailure(int statusCode, String errorResponse, Throwable throwable) {
                currentPage--;
                showSnackbar(throwable.getMessage());
                if (refreshLayout != null) {
                    if (adapter.getItemCount() == 0) {
                        refreshLayout.showErrorView(throwable.getMessage());
                    }
                    refreshLayout.endLoadingMore();
                }
            }

            @Override
            public void onSuccess(int statusCode, List<LabourMember> labourMembers) {
                // A null or empty result shows only a no-more-data message and keeps the items
                // already shown.
                if (labourMembers != null && labourMembers.size() > 0) {
                    adapter.addMoreData(labourMembers);
                    adapter.notifyDataSetChanged();
                } else {
                    showSnackbar(getString(R.string.no_more_data));
                }
                // A short, empty or null page ends paging; for example, 4 items on page 3 means
                // page 4 is never requested.
                if (labourMembers == null || labourMembers.size() < pageSize) {
                    isNoMoreData = true;
                }
            }

            @Override
            public void onErrorData(String msg) {
                currentPage--;
                showSnackbar(msg);
                if (refreshLayout != null) {
                    if (adapter.getItemCount() == 0) {
                        refreshLayout.showErrorView(msg);
                    }
                    refreshLayout.endLoadingMore();
                }
            }
        });

        // True means a request was sent; the early return gives false once paging has ended.
        return true;
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_birthday_people;
    }
}

/*
 * Shows the logged-in user's activity plans in a pull-to-refresh list and opens the publish screen
 * to view a plan or create a new one. refreshData asks PlanBll for the first page of up to 20
 * plans. Its callback switches the RefreshLayout between the loading, content, empty and error
 * views. It runs once from onCreate, on pull-to-refresh, and from onResume when the public static
 * isRefresh flag has been set by other code. The publish screen's mode goes through the static
 * ActivityPublishActivity.method field, which is set just before each navigation.
 */
package cn.com.telvabex.interestgroup.activity.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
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
import cn.com.telvabex.interestgroup.adapter.PlanManageAdapter;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.bll.PlanBll;
import cn.com.telvabex.interestgroup.entity.Plan;

import java.util.ArrayList;
import java.util.List;

public class PlanManageActivity extends ElBaseSwipeBackActivity {
    @BindView(R.id.rv_plan_manage)
    protected RecyclerView rv_plan_manage;
    @BindView(R.id.rl_layout_plan_manage)
    protected RefreshLayout refreshLayout;

    private PlanManageAdapter adapter;
    private List<Plan> plans = new ArrayList<>();
    /**
     * Static so another screen can request a reload without holding a reference to this activity;
     * onResume reloads only while it is true, and refreshData clears it.
     */
    public static boolean isRefresh = false;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_plan_manage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The transition mode is assigned before super.onCreate, so it is already set while the
        // base class's creation runs.
        mode = TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.activity_plan));
        refreshLayout.setEmptyImage(R.drawable.ico_empty);
        refreshLayout.setErrorImage(R.drawable.ico_empty);
        adapter = new PlanManageAdapter(rv_plan_manage);
        // The adapter gets the empty plans list up front; rows are later replaced through
        // adapter.clear and addNewData rather than through this field.
        adapter.setData(plans);
        rv_plan_manage.setAdapter(adapter);

        // Pull-to-refresh calls back into refreshData; loadMore returns false, so only the first
        // page is ever requested.
        refreshLayout.setDataSource(new DataSource(mContext) {
            @Override
            public void refreshData() {
                PlanManageActivity.this.refreshData();
            }

            @Override
            public boolean loadMore() {
                return false;
            }
        });
        // The loading view stays up until one of the refreshData callbacks swaps in the content,
        // empty or error view.
        refreshLayout.showLoadingView();
        rv_plan_manage.setLayoutManager(new LinearLayoutManager(mContext));

        //详情点击
        adapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                // The mode travels in a static field rather than the bundle, so it must be
                // assigned before readyGo starts the screen.
                ActivityPublishActivity.method = ActivityPublishActivity.METHOD.VIEW_PLAN;
                Plan plan = adapter.getItem(position);
                Bundle bundle = new Bundle();
                // The tapped Plan is passed whole as a Serializable under the key "plan".
                bundle.putSerializable("plan", plan);
                readyGo(ActivityPublishActivity.class, bundle);
            }
        });

        refreshData();
    }

    @Override
    public void onResume() {
        // The reload runs before super.onResume, and the flag is cleared so a later resume does
        // not fetch again.
        if (isRefresh) {
            refreshData();
            isRefresh = false;
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks ActivityManageActivity for a reload on its next resume, so changes made here show
        // up there.
        ActivityManageActivity.isRefresh = true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.plan_manage_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag = false;
        switch (item.getItemId()) {
            case R.id.add_plan:
                ActivityPublishActivity.method = ActivityPublishActivity.METHOD.NEW_PLAN;
                readyGo(ActivityPublishActivity.class);
                flag = true;
                break;
            default:
                // Items other than add_plan, such as home/up, are left to the base class, and its
                // result is returned.
                flag = super.onOptionsItemSelected(item);
                break;
        }
        return flag;
    }

    /**
     * Always requests page 1 with size 20, so with 25 plans only the first 20 appear. Non-empty
     * results replace the adapter contents instead of appending.
     */
    private void refreshData() {
        isRefresh = false;
        PageParams pageParams = new PageParams();
        pageParams.setPage(1);
        pageParams.setSize(20);
        new PlanBll().getActivityPlanList(mContext, pageParams, IgApplication.loginUser.getId(), new ElListHttpResponseListener<Plan>() {
            @Override
            public void onSuccess(int responseCode, List<Plan> data) {
                if (data.size() > 0) {
                    adapter.clear();
                    refreshLayout.showContentView();
                    adapter.addNewData(data);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty response shows the empty view but does not clear the adapter.
                    refreshLayout.showEmptyView();
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String note, Throwable error) {
                showSnackbar(error.getMessage());
                // refreshLayout is null-checked because unbinding the views sets it to null, and a
                // failure can be reported after that.
                if (null != refreshLayout) {
                    refreshLayout.showErrorView(error.getMessage());
                    refreshLayout.endRefreshing();
                }
            }

            @Override
            public void onErrorData(String note) {
                showSnackbar(note);
                if (null != refreshLayout) {
                    refreshLayout.showErrorView(note);
                    refreshLayout.endRefreshing();
                }
            }

            @Override
            public void onFinish() {
                // Stops the pull-to-refresh indicator once the request ends, whatever the outcome.
                if (null != refreshLayout) {
                    refreshLayout.endRefreshing();
                }
            }
        });
    }
}

/*
 * Lists the logged-in user's published activities in a pull-to-refresh RecyclerView and opens the
 * publish screen to view one or to create one. onCreate hands the adapter an initially empty list,
 * gives the RefreshLayout a DataSource whose refresh calls refreshData, shows the loading view and
 * makes the first request. refreshData fetches page 1 of 20 through ActivityBll and replaces the
 * adapter's rows, or switches to the empty or error view. The static isRefresh flag lets other
 * screens ask for a reload on the next onResume, and the publish screen's mode travels through the
 * static ActivityPublishActivity.method, set before each launch.
 */
package cn.com.telvabex.interestgroup.activity.mine;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.PageParams;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.DataSource;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.adapter.ActivityManageAdapter;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.bll.ActivityBll;
import cn.com.telvabex.interestgroup.entity.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityManageActivity extends ElBaseSwipeBackActivity {
    /**
     * Both view fields are filled by ActivityManageActivity_ViewBinding, so they are null before
     * binding and after unbind.
     */
    @BindView(R.id.rl_layout_activity_manage)
    protected RefreshLayout refreshLayout;
    @BindView(R.id.rv_activity_manage)
    protected RecyclerView rv_activity_manage;
    private ActivityManageAdapter adapter;
    private List<Activity> activities =new ArrayList<>();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_activity_manage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = ElBaseActivity.TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.mine_my_publish_activity));
        // The same drawable serves the empty and the error state.
        refreshLayout.setEmptyImage(R.drawable.ico_empty);
        refreshLayout.setErrorImage(R.drawable.ico_empty);
        adapter = new ActivityManageAdapter(rv_activity_manage);
        adapter.setData(activities);
        rv_activity_manage.setAdapter(adapter);
        refreshLayout.setDataSource(new DataSource(mContext) {
            @Override
            public void refreshData() {
                ActivityManageActivity.this.refreshData();
            }

            @Override
            public boolean loadMore() {
                // Fetches nothing and returns false, so no page beyond refreshData's first one is
                // requested from here.
                return false;
            }
        });
        // The loading view stays until a response switches to content, empty or error.
        refreshLayout.showLoadingView();
        rv_activity_manage.setLayoutManager(new LinearLayoutManager(mContext));
        rv_activity_manage.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                // The target screen's mode is a static field, so it is set to view mode just
                // before this launch.
                ActivityPublishActivity.method= ActivityPublishActivity.METHOD.VIEW_ACTIVITY ;
                Activity activity=adapter.getItem(position);
                Bundle bundle=new Bundle();
                // The tapped entity travels under the key "activity"; putSerializable needs
                // Activity to be Serializable.
                bundle.putSerializable("activity",activity);
                readyGo(ActivityPublishActivity.class,bundle);
            }
        });
        refreshData();
    }

    /**
     * Static, so it outlives this instance: any code can set it true to make the next onResume
     * reload once.
     */
    public static boolean isRefresh=false;
    @Override
    public void onResume() {
        // The reload starts before super.onResume runs.
        if (isRefresh)
        {
            refreshData();
            isRefresh=false;
        }
        super.onResume();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The empty-titled submenu's own item is turned into an overflow icon always shown in the
        // action bar.
        SubMenu subMenu = menu.addSubMenu("");
        subMenu.add(R.string.publish_activity).setIcon(R.drawable.ico_add).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // New-activity mode is set and no bundle is passed, unlike the item-click path.
                ActivityPublishActivity.method= ActivityPublishActivity.METHOD.NEW_ACTIVITY ;
                readyGo(ActivityPublishActivity.class);
                // Returning false lets normal menu-item handling carry on after the launch.
                return false;
            }
        });
        subMenu.add(R.string.week_activitty_manage).setIcon(R.drawable.ico_edit).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                readyGo(PlanManageActivity.class);
                return false;
            }
        });
        MenuItem item2 = subMenu.getItem();
        item2.setIcon(R.drawable.abc_ic_menu_overflow_material);
        item2.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return true;
    }
    private void refreshData() {
        // Cleared here as well, so a reload started by pull-to-refresh also cancels a pending
        // resume reload.
        isRefresh=false;
        PageParams pageParams = new PageParams();
        // Always page 1 with size 20, so at most 20 activities show and later pages are never
        // fetched.
        pageParams.setPage(1);
        pageParams.setSize(20);
        // IgApplication.loginUser must be set by now; the string "false" is passed as the fourth
        // argument unchanged.
        new ActivityBll().getActivityList(mContext, pageParams, IgApplication.loginUser.getId(),"false",new ElListHttpResponseListener<cn.com.telvabex.interestgroup.entity.Activity>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, List<cn.com.telvabex.interestgroup.entity.Activity> activities) {
                // An empty result clears the adapter and shows the empty view, so no rows from an
                // earlier load stay in it.
                if (activities.size() > 0) {
                    adapter.clear();
                    // The content view is shown first, then the new rows are added and the list
                    // redrawn.
                    refreshLayout.showContentView();
                    adapter.addNewData(activities);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                    refreshLayout.showEmptyView();
                }
            }

            @Override
            public void onFailure(int statusCode, String responseString, Throwable throwable) {
                // The same message goes both to a snackbar and to the error view.
                showSnackbar(throwable.getMessage());
                // The null check keeps a late callback from failing once the view fields have been
                // cleared by unbind.
                if (refreshLayout != null) {
                    refreshLayout.showErrorView(throwable.getMessage());
                    refreshLayout.endRefreshing();
                }
            }

            @Override
            public void onErrorData(String errorMessage) {
                showSnackbar(errorMessage);
                if (refreshLayout != null) {
                    refreshLayout.showErrorView(errorMessage);
                    refreshLayout.endRefreshing();
                }
            }

            @Override
            public void onFinish() {
                if (refreshLayout != null) {
                    // onSuccess does not stop the refresh indicator itself, so this is where it
                    // ends on a successful load.
                    refreshLayout.endRefreshing();
                }
            }
        });

    }
}

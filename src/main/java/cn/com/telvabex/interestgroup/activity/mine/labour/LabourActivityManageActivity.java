/*
 * Lists the activities published by the current user, fetched as one page of up to 20 through
 * ActivityBll. It opens LabourActivityPublishActivity either to view a tapped activity or, from
 * the menu, to create a new one. Each time, it first sets that screen's static method field and
 * then starts the screen. The static isRefresh flag lets other code ask for a reload: onResume
 * checks it and calls refreshData(), and both of them clear it. Loading more is turned off, so no
 * page after the first is ever requested.
 */
package cn.com.telvabex.interestgroup.activity.mine.labour;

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
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.PageParams;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.DataSource;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.adapter.LabourActivityManageAdapter;
import cn.com.telvabex.interestgroup.bll.ActivityBll;
import cn.com.telvabex.interestgroup.entity.Activity;

import java.util.ArrayList;
import java.util.List;

public class LabourActivityManageActivity extends ElBaseSwipeBackActivity {
    //标识是否需要刷新
    public static boolean isRefresh = false;
    private LabourActivityManageAdapter adapter;
    /**
     * Given to the adapter as its starting data, before the first reply.
     */
    private List<Activity> activities = new ArrayList<>();

    @BindView(R.id.rv_activity_manage)
    protected RecyclerView rv_activity_manage;

    @BindView(R.id.rl_layout_activity_manage)
    protected RefreshLayout refreshLayout;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_activity_manage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.mine_my_publish_activity));


        refreshLayout.setEmptyImage(R.drawable.ico_empty);
        refreshLayout.setErrorImage(R.drawable.ico_empty);

        adapter = new LabourActivityManageAdapter(rv_activity_manage);
        adapter.setData(activities);
        rv_activity_manage.setAdapter(adapter);
        // loadMore always returns false, so scrolling to the end never asks for another page.
        refreshLayout.setDataSource(new DataSource(mContext) {
            @Override
            public void refreshData() {
                LabourActivityManageActivity.this.refreshData();
            }

            @Override
            public boolean loadMore() {
                return false;
            }
        });
        refreshLayout.showLoadingView();
        rv_activity_manage.setLayoutManager(new LinearLayoutManager(mContext));
        rv_activity_manage.setLayoutManager(new LinearLayoutManager(mContext));
        // A row tap opens the publish screen in view mode and passes the tapped Activity in the
        // bundle under the key "activity".
        adapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View childView, int position) {
                // The mode is a static field on the target screen, and it is assigned before
                // readyGo starts that screen.
                LabourActivityPublishActivity.method = LabourActivityPublishActivity.METHOD.VIEW_ACTIVITY;
                Activity activity = (Activity) adapter.getItem(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("activity", activity);
                readyGo(LabourActivityPublishActivity.class, bundle);
            }
        });

        refreshData();
    }

    @Override
    public void onResume() {
        // The flag is read here before super.onResume, and it is cleared both here and in
        // refreshData().
        if (isRefresh) {
            refreshData();
            isRefresh = false;
        }
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The publish entry sits inside a submenu. The submenu's own item carries the overflow
        // icon and is always shown in the bar.
        SubMenu sub = menu.addSubMenu("");
        sub.add(R.string.publish_activity).setIcon(
                R.drawable.ico_add).setOnMenuItemClickListener(
                new MenuItem.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        LabourActivityPublishActivity.method = LabourActivityPublishActivity.METHOD.NEW_ACTIVITY;
                        LabourActivityPublishActivity.readyGo(mContext);

                        // Returning false does not mark the click as consumed, which leaves
                        // further handling to the menu system.
                        return false;
                    }
                });
        MenuItem sub2 = sub.getItem();
        sub2.setIcon(R.drawable.abc_ic_menu_overflow_material);
        sub2.setShowAsAction(
                MenuItem.SHOW_AS_ACTION_ALWAYS
                        | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return true;

    }

    private void refreshData() {
        // Cleared at the start, so a flag set while this request is still running brings one more
        // reload on the next resume.
        isRefresh = false;
        PageParams pageParams = new PageParams();
        // Always page 1 with a size of 20, matching the disabled load-more.
        pageParams.setPage(1);
        pageParams.setSize(20);

        ActivityBll activityBll = new ActivityBll();
        activityBll.getMyLabourActivityList(mContext, pageParams, new ElListHttpResponseListener<Activity>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String response, Throwable throwable) {
                showSnackbar(throwable.getMessage());
                if (refreshLayout != null) {
                    refreshLayout.showErrorView(throwable.getMessage());
                    refreshLayout.endRefreshing();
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

            @Override
            public void onSuccess(int statusCode, List<Activity> list) {
                // A non-empty reply replaces the adapter's rows. An empty one only switches to the
                // empty view and leaves the adapter untouched.
                if (list.size() > 0) {
                    adapter.clear();
                    refreshLayout.showContentView();
                    adapter.addNewData(list);
                    adapter.notifyDataSetChanged();
                } else {
                    refreshLayout.showEmptyView();
                }
            }

            @Override
            public void onFinish() {
                // The null check covers a reply that arrives after the view field has been
                // cleared.
                if (refreshLayout != null) {
                    refreshLayout.endRefreshing();
                }
            }
        });
    }
}

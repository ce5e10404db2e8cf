/*
 * Loads the activity experts of the logged-in user's corp and shows them in a four-column grid
 * inside a RefreshLayout. A user is shown only when the user's activity-auth string grants the
 * user's group. Binding views in onCreateView and building the adapter in initViewsAndEvents must
 * both come before onFirstUserVisible, which wires pull-to-refresh and item clicks and then starts
 * the first load. Each call to refresh replaces the grid contents or switches the layout to its
 * empty or error view.
 */
package cn.com.telvabex.interestgroup.fragment.style;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElBaseFragment;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.DataSource;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.enersunlibrary.util.AbViewUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.group.PeopleDetailActivity;
import cn.com.telvabex.interestgroup.adapter.DarenAdapter;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.bll.DaRenBll;
import cn.com.telvabex.interestgroup.entity.DaRen;
import cn.com.telvabex.interestgroup.view.GridSpacingItemDecoration;
import cn.com.telvabex.interestgroup.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ActivityDarenFragment extends ElBaseFragment {

    @BindView(R.id.rv_daren)
    RecyclerView rvDaren;
    @BindView(R.id.rl_layout_daren)
    RefreshLayout refreshLayout;

    public DarenAdapter adapter;
    /**
     * Starts empty and is handed to the adapter as its initial data. Later loads go through
     * adapter.clear and addNewData and do not reassign this field.
     */
    List<DaRen> darenList = new ArrayList<>();


    /**
     * Dereferences adapter, rvDaren and refreshLayout, so initViewsAndEvents and the binding in
     * onCreateView must already have run.
     */
    @Override
    protected void onFirstUserVisible() {
        refreshLayout.setDataSource(new DataSource(mContext) {
            @Override
            public boolean loadMore() {
                return false;
            }

            @Override
            public void refreshData() {
                refresh();
            }
        });
        refreshLayout.showLoadingView();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        rvDaren.setLayoutManager(gridLayoutManager);
        // Sets four columns to match the layout manager, with a 2dp gap converted to pixels for
        // the current screen density.
        rvDaren.addItemDecoration(new GridSpacingItemDecoration(4, (int) AbViewUtil.dip2px(mContext, 2), false));
        adapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, android.view.View itemView, int position) {
                Bundle bundle = new Bundle();
                // The tapped item's user id is sent under the key "userId". mContext is cast to
                // ElBaseActivity to open the profile, so the host must be one.
                bundle.putString("userId", adapter.getItem(position).getUserId());
                ((ElBaseActivity) mContext).readyGo(PeopleDetailActivity.class, bundle);
            }
        });

        refresh();
    }

    /**
     * 加载达人列表
     */
    private void refresh() {
        new DaRenBll().getDaRenList(mContext, IgApplication.loginUser.getCorpId(), new ElListHttpResponseListener<DaRen>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(int statusCode, String errorMessage, Throwable throwable) {
                showSnackbar(throwable.getMessage());
                // The null check covers a response that arrives after unbind has cleared the bound
                // views.
                if (refreshLayout != null) {
                    refreshLayout.showErrorView(throwable.getMessage());
                    refreshLayout.endRefreshing();
                }
            }

            @Override
            public void onErrorData(String data) {
                showSnackbar(data);
                if (refreshLayout != null) {
                    refreshLayout.showErrorView(data);
                    refreshLayout.endRefreshing();
                }
            }

            @Override
            public void onSuccess(int statusCode, List<DaRen> discusses) {
                // An empty server list and a list that the filter empties both show the empty
                // view. For example, 5 items with 2 passing leave exactly those 2 in the grid,
                // because clear runs before addNewData.
                if (discusses.size() > 0) {
                    List<DaRen> temp = filterDiscuss(discusses);
                    if (temp.size() > 0) {
                        adapter.clear();
                        refreshLayout.showContentView();
                        adapter.addNewData(temp);
                    } else {
                        refreshLayout.showEmptyView();
                    }
                } else {
                    refreshLayout.showEmptyView();
                }
            }

            @Override
            public void onFinish() {
                // Stops the refresh indicator when the request ends, which also covers a
                // successful load, since onSuccess does not stop it.
                if (refreshLayout != null) {
                    refreshLayout.endRefreshing();
                }
            }
        });
    }


    /**
     * 筛选用户是否拥有活动权限
     *
     * @param list
     */
    private List<DaRen> filterDiscuss(List<DaRen> list) {
        // Builds a new list in the input order and never changes the list passed in.
        List<DaRen> result = new ArrayList<>();
        for (DaRen discuss : list) {
            // An item is kept only if the user's activity-auth string contains its group id
            // followed by "FT" as a whole entry, not as the tail of a longer group id.
            if (Util.hasGroupAuth(IgApplication.loginUser.getActivityAuth(), discuss.getGroupId() + "FT")) {
                result.add(discuss);
            }
        }
        return result;
    }


    @Override
    protected void initViewsAndEvents() {
        refreshLayout.setEmptyImage(R.drawable.ico_empty);
        refreshLayout.setErrorImage(R.drawable.ico_empty);
        // onFirstUserVisible depends on this adapter existing.
        adapter = new DarenAdapter(rvDaren);
        adapter.setData(darenList);
        rvDaren.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Fills rvDaren and refreshLayout from the view the base class returns. Both fields are
        // null until this runs.
        ButterKnife.bind(this, rootView);
        return rootView;
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_activity_daren;
    }

}

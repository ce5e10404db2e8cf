/*
 * Lists the union groups of the user's company. The list is set up and the stored instance is
 * assigned when the views are created, and the first load starts when the page first becomes
 * visible. Each pull-to-refresh runs the same single request again, and the reply replaces the
 * whole list. A tap opens the group's page and says whether the user belongs to that group, and
 * setViewVisible switches between the list and an image for users without a union record.
 */
package cn.com.telvabex.interestgroup.fragment.main;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.com.telvabex.enersunlibrary.base.ElBaseFragment;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.DataSource;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.labour.LabourGroupActivityActivity;
import cn.com.telvabex.interestgroup.adapter.labour.LabourGroupAdapter;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.bll.LabourGroupBll;
import cn.com.telvabex.interestgroup.entity.LabourGroup;

import java.util.List;

/**
 * 工会组织: the union groups of the user's organisation; a tap opens the group's home.
 */
public class OrganizationFragment extends ElBaseFragment {
    /**
     * This image is shown in place of the container when the user has no union record.
     */
    @BindView(R.id.iv_hide)
    ImageView ivHide;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.rl_labour_group)
    RefreshLayout refreshLayout;
    @BindView(R.id.rv_labour_group)
    RecyclerView rvLabourGroup;

    /**
     * Latest instance, assigned in initViewsAndEvents.
     */
    public static OrganizationFragment fragment;

    private LabourGroupAdapter adapter;

    @Override
    protected void onFirstUserVisible() {
        // loadMore returns false, so the list has no paging; every refresh reloads the whole list.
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
        // Shows the loading state before the first request, and the callbacks later switch it to
        // content, empty or error.
        refreshLayout.showLoadingView();
        refresh();
    }

    /**
     * Shows either the content container or the hide image; it does nothing until both views are
     * bound.
     */
    public void setViewVisible(boolean visible) {
        if (ivHide != null && llContainer != null) {
            if (visible) {
                ivHide.setVisibility(View.GONE);
                llContainer.setVisibility(View.VISIBLE);
            } else {
                ivHide.setVisibility(View.VISIBLE);
                llContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initViewsAndEvents() {
        fragment = this;
        // The initial state comes from the union record at creation time; a later change only
        // shows if setViewVisible is called again.
        setViewVisible(IgApplication.labourMember != null);

        rvLabourGroup.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new LabourGroupAdapter(rvLabourGroup);
        rvLabourGroup.setAdapter(adapter);
        adapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                LabourGroup labourGroup = adapter.getItem(position);
                // The group's chat block is shown only to the members of that group.
                boolean memberVisible = IgApplication.labourMember != null
                        && labourGroup.getId().equals(IgApplication.labourMember.getOriginalGroupId());
                // For example, a user whose original group id equals the tapped group's id gets
                // true; every other user, and any user without a union record, gets false.
                LabourGroupActivityActivity.readyGo(mContext, labourGroup, memberVisible);
            }
        });
    }

    /**
     * 加载工会小组列表
     */
    private void refresh() {
        // Groups are requested by the company id of the logged-in user.
        new LabourGroupBll().getLabourGroupList(mContext, IgApplication.loginUser.getCorpId(), new ElListHttpResponseListener<LabourGroup>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, List<LabourGroup> labourGroups) {
                // The reply can arrive after the views are released, so the method stops here
                // instead of touching them.
                if (refreshLayout == null) {
                    return;
                }
                // Clearing first makes a refresh replace the list instead of appending to it.
                adapter.clear();
                // A null list and an empty list both lead to the empty view.
                if (labourGroups != null && labourGroups.size() > 0) {
                    refreshLayout.showContentView();
                    adapter.addNewData(labourGroups);
                } else {
                    refreshLayout.showEmptyView();
                }
            }

            @Override
            public void onFailure(int statusCode, String message, Throwable throwable) {
                // The snackbar is shown even if the views are gone; the spinner is also stopped
                // here, not only in onFinish.
                showSnackbar(message);
                if (refreshLayout != null) {
                    refreshLayout.showErrorView(message);
                    refreshLayout.endRefreshing();
                }
            }

            @Override
            public void onFinish() {
                if (refreshLayout != null) {
                    refreshLayout.endRefreshing();
                }
            }

            // Treated like a failure, but it carries the error text that came with the reply.
            @Override
            public void onErrorData(String errorMessage) {
                showSnackbar(errorMessage);
                if (refreshLayout != null) {
                    refreshLayout.showErrorView(errorMessage);
                    refreshLayout.endRefreshing();
                }
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        // This layout supplies the hide image, the container, the refresh layout and the list that
        // are bound above.
        return R.layout.fragment_organization;
    }

}

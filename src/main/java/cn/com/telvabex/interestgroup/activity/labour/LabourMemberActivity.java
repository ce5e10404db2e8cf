/*
 * Shows a paged list of the members of one labour group, which is passed in through the intent
 * extra "labourGroup". onCreate reads the group, uses its name as the title and calls initView.
 * initView wires the adapter, layout manager and item click handler to the RecyclerView. It also
 * gives the RefreshLayout a DataSource whose pull-to-refresh calls refresh and whose load-more
 * calls load. refresh restarts at page 1 and replaces the adapter's data, while load requests the
 * next page and appends it. Both share currentPage, pageSize and isNoMoreData; the flag stops
 * further requests once a page comes back short.
 */
package cn.com.telvabex.interestgroup.activity.labour;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import cn.com.telvabex.interestgroup.adapter.labour.LabourMemberListAdapter;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.bll.LabourMemberBll;
import cn.com.telvabex.interestgroup.entity.LabourGroup;
import cn.com.telvabex.interestgroup.entity.LabourMember;

import java.util.List;

import jp.wasabeef.recyclerview.animators.ScaleInAnimator;

/**
 * 合作社社员列表页面
 */
public class LabourMemberActivity extends ElBaseSwipeBackActivity {

    @BindView(R.id.rl_members)
    RefreshLayout refreshLayout;
    @BindView(R.id.rv_members)
    RecyclerView rvMembers;

    private LabourMemberListAdapter labourMemberListAdapter;

    private List<LabourMember> labourMemberList;

    /**
     * Page numbers start at 1; refresh resets to 1 and each accepted load adds one before sending
     * its request.
     */
    protected int currentPage = 1;

    //每页数据量
    private int pageSize = 10;

    //下拉加载是否该显示没有更多数据
    private boolean isNoMoreData = false;

    //社团实体
    private LabourGroup labourGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = ElBaseActivity.TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);
        //refreshLayout
        refreshLayout.setEmptyImage(R.drawable.ico_empty);
        refreshLayout.setErrorImage(R.drawable.ico_empty);
        // The caller must put a LabourGroup under "labourGroup" in the extras; both getExtras()
        // and the cast result are used here without a null check.
        labourGroup = (LabourGroup) getIntent().getExtras().get("labourGroup");
        setTitle(labourGroup.getGroupName());
        initView();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_labour_member;
    }

    private void initView() {
        //初始化RecyclerView
        labourMemberListAdapter = new LabourMemberListAdapter(rvMembers);
        labourMemberListAdapter.setData(labourMemberList);
        rvMembers.setItemAnimator(new ScaleInAnimator());
        rvMembers.setAdapter(labourMemberListAdapter);
        //设置layoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMembers.setLayoutManager(layoutManager);

        // Opens the tapped member's detail page, with the edit button off, only when the signed-in
        // member's duty string in IgApplication.labourMember contains one of the role names 主席,
        // 副主席 or 委员. This is a substring match, so a duty of 副主席 also satisfies the 主席 test. Any
        // other member gets no response to the tap.
        labourMemberListAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                //只有主席、副主席、委员可以查看成员详情
                if (IgApplication.labourMember.getLabourDuty().contains(LabourMember.ROLE.主席.name()) || IgApplication.labourMember.getLabourDuty().contains(LabourMember.ROLE.副主席.name()) || IgApplication.labourMember.getLabourDuty().contains(LabourMember.ROLE.委员.name())) {
                    LabourMember member = labourMemberListAdapter.getItem(position);
                    LabourMemberDetailActivity.readyGo(mContext, member.getId(), false);
                }
            }
        });
        // Pull-to-refresh and load-more gestures are routed to refresh and load; loadMore returns
        // load's result, which is true only when a next-page request was actually sent.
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
        // Fetches the first page right away, without waiting for a pull gesture.
        refresh(); //刷新界面
    }

    /**
     * Reloads from page 1. The flag and the adapter's list are cleared before the request, so the
     * result replaces what was shown rather than extending it. The group id selects which members
     * are returned.
     */
    private void refresh() {
        isNoMoreData = false;

        labourMemberListAdapter.getData().clear();
        labourMemberListAdapter.notifyDataSetChanged();
        currentPage = 1;
        PageParams pageParams = new PageParams();
        pageParams.setSize(pageSize);
        pageParams.setPage(currentPage);
        LabourMemberBll labourMemberBll = new LabourMemberBll();
        labourMemberBll.getLabourMemberList(mContext, pageParams, labourGroup.getId(), new ElListHttpResponseListener<LabourMember>() {
            @Override
            public void onSuccess(int statusCode, List<LabourMember> list) {
                // With pageSize 10, a full page of 10 leaves isNoMoreData false so load-more may
                // continue. A page of 7 marks the end immediately, and 0 items switch to the empty
                // view instead of the list.
                if (list.size() > 0) {
                    refreshLayout.showContentView();
                    labourMemberListAdapter.getData().addAll(list);
                    labourMemberListAdapter.notifyDataSetChanged();
                    if (list.size() < pageSize) {
                        isNoMoreData = true; //没有更多数据
                    }
                } else {
                    //空
                    refreshLayout.showEmptyView();
                }
            }

            @Override
            public void onStart() {

            }

            // Both error callbacks show the message as a snackbar and in the error view, then stop
            // the refresh spinner. refreshLayout becomes null when the view binding is unbound,
            // hence the check.
            @Override
            public void onFailure(int statusCode, String message, Throwable error) {
                showSnackbar(error.getMessage());
                if (null != refreshLayout) {
                    refreshLayout.showErrorView(error.getMessage());
                    refreshLayout.endRefreshing();
                }
            }

            @Override
            public void onErrorData(String errorMsg) {
                showSnackbar(errorMsg);
                if (null != refreshLayout) {
                    refreshLayout.showErrorView(errorMsg);
                    refreshLayout.endRefreshing();
                }

            }

            // Stops the refresh spinner here as well, since the success path above never does so
            // itself.
            @Override
            public void onFinish() {
                if (null != refreshLayout) {
                    refreshLayout.endRefreshing();
                }
            }
        });
    }

    /**
     * Requests page currentPage + 1 unless the end has already been reached, and returns whether
     * it did. currentPage is advanced before the request is sent.
     */
    private boolean load() {
        boolean canLoad = false;
        if (isNoMoreData) {
            canLoad = false;
        } else {
            canLoad = true;
            currentPage++;
            PageParams pageParams = new PageParams();
            pageParams.setPage(currentPage);
            pageParams.setSize(pageSize);
            LabourMemberBll labourMemberBll = new LabourMemberBll();
            labourMemberBll.getLabourMemberList(mContext, pageParams, labourGroup.getId(), new ElListHttpResponseListener<LabourMember>() {
                @Override
                public void onSuccess(int statusCode, List<LabourMember> list) {
                    //还有更多数据
                    if (list != null && list.size() > 0) {
                        labourMemberListAdapter.addMoreData(list);
                        labourMemberListAdapter.notifyDataSetChanged();
                    } else {
                        showSnackbar(getString(R.string.no_more_data));
                    }
                    // Any page shorter than pageSize also ends paging: 4 of 10 are appended, and
                    // the next loadMore then returns false without making a request.
                    if (list == null || list.size() < pageSize) {
                        isNoMoreData = true; //没有更多数据
                    }
                }

                @Override
                public void onStart() {

                }

                // These handlers mirror the refresh ones but keep the content view, so earlier
                // pages stay listed, and stop the load-more indicator instead of the refresh spinner.
                @Override
                public void onFailure(int statusCode, String message, Throwable error) {
                    currentPage--;
                    showSnackbar(error.getMessage());
                    if (null != refreshLayout) {
                        refreshLayout.showContentView();
                        refreshLayout.endLoadingMore();
                    }
                }

                @Override
                public void onErrorData(String errorMsg) {
                    currentPage--;
                    showSnackbar(errorMsg);
                    if (null != refreshLayout) {
                        refreshLayout.showContentView();
                        refreshLayout.endLoadingMore();
                    }

                }

                @Override
                public void onFinish() {
                    if (null != refreshLayout) {
                        refreshLayout.endLoadingMore();
                    }
                }
            });
        }

        return canLoad;

    }

}

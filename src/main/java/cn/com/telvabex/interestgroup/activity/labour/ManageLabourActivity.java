/*
 * Shows the members of the current labour group as a paged list and lets the user edit a member or
 * add one by phone number. A RefreshLayout pulls data through refresh(), which clears the list and
 * fetches page 1, and load(), which fetches the next page. Both send the group id from
 * IgApplication.labourMember to LabourMemberBll. The two share currentPage and isNoMoreData, so a
 * load only runs after a refresh has set them up. Tapping a member, or finding a user by phone,
 * opens ApplyLabourActivity with a "type" extra: 2 with a labourMember to change one, 1 with a
 * user to add one.
 */
package cn.com.telvabex.interestgroup.activity.labour;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElObjectHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.PageParams;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.DataSource;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.adapter.labour.LabourMemberListAdapter;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.bll.LabourMemberBll;
import cn.com.telvabex.interestgroup.bll.UserBll;
import cn.com.telvabex.interestgroup.entity.LabourMember;
import cn.com.telvabex.interestgroup.entity.User;
import cn.com.telvabex.interestgroup.util.DES3Util;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 成员管理页面
 */
public class ManageLabourActivity extends ElBaseSwipeBackActivity {
    /**
     * Last page requested, counted from 1. refresh() sets it back to 1, load() moves it forward,
     * and a failed load moves it back.
     */
    protected int currentPage = 1;
    /**
     * Checked in onResume: while it is true, the next resume clears the list and reloads page 1.
     * Since it is public and static, any code can set it before this screen comes back to force a
     * reload.
     */
    public static boolean isRefresh = false;
    @BindView(R.id.rv_manage_labour)
    RecyclerView recyclerView;
    @BindView(R.id.rl_manage_labour)
    RefreshLayout refreshLayout;

    /**
     * Page size sent with every request. A reply with fewer rows than this is taken as the last
     * page.
     */
    private int pageSize = 10;//每页条数
    LabourMemberListAdapter adapter;
    /**
     * Once set, load() returns false without a request. Only refresh() clears it.
     */
    private boolean isNoMoreData = false;//是否加载到最后一页


    /**
     * Layout resource handed to the base activity for this screen.
     */
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_manage_labour;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the transition mode is already set while the base
        // class's onCreate runs.
        mode = ElBaseActivity.TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.member_manage));
        // The empty and error states use the same image.
        refreshLayout.setEmptyImage(R.drawable.ico_empty);
        refreshLayout.setErrorImage(R.drawable.ico_empty);
        // The first onResume then calls refresh(), so the first page is not fetched here.
        // initView() runs before that resume, so the adapter exists by the time data arrives.
        isRefresh = true;
        initView();
    }

    private void initView() {
        // Pull-to-refresh calls refresh() and scrolling to the end calls load(). The boolean from
        // load() tells the layout whether a load started.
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
        adapter = new LabourMemberListAdapter(recyclerView);
        // Starts with an empty list so the adapter has data before the first reply. addNewData and
        // addMoreData then fill it.
        adapter.setData(new ArrayList<LabourMember>());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        adapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup viewGroup, View view, int i) {
                // Edit path: type 2 with the tapped LabourMember under "labourMember".
                Bundle bundle = new Bundle();
                bundle.putSerializable("labourMember", adapter.getItem(i));
                bundle.putString("title", getString(R.string.change_member_info));
                bundle.putInt("type", 2);
                readyGo(ApplyLabourActivity.class, bundle);
            }
        });

    }

    private void refresh() {
        // Resets the paging state and clears the visible rows before the request, so a slow or
        // failed reply never shows old rows next to new ones.
        isNoMoreData = false;
        adapter.clear();
        currentPage = 1;
        PageParams pageParams = new PageParams();
        pageParams.setSize(pageSize);
        pageParams.setPage(currentPage);
        LabourMemberBll labourMemberBll = new LabourMemberBll();
        // Members are requested for the original group id of the member held in
        // IgApplication.labourMember.
        labourMemberBll.getLabourMemberList(mContext, pageParams, IgApplication.labourMember.getOriginalGroupId(), new ElListHttpResponseListener<LabourMember>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, List<LabourMember> list) {
                // A non-empty first page switches to the content view. An empty one shows the
                // empty view instead.
                if (list.size() > 0) {
                    refreshLayout.showContentView();
                    adapter.addNewData(list);
                    // Example: with pageSize 10, a first page of 7 rows sets isNoMoreData, so the
                    // next scroll to the end makes no request.
                    if (list.size() < pageSize) {
                        isNoMoreData = true;
                    }

                } else {

                    refreshLayout.showEmptyView();
                }
            }

            @Override
            public void onFailure(int statusCode, String errString, Throwable throwable) {
                // A failed refresh replaces the list with the error view, unlike a failed load.
                showSnackbar(throwable.getMessage());
                //加载错误
                if (refreshLayout != null) {
                    refreshLayout.showErrorView(throwable.getMessage());
                    refreshLayout.endRefreshing();
                }
            }

            @Override
            public void onErrorData(String errString) {
                showSnackbar(errString);
                //加载错误
                if (refreshLayout != null) {
                    refreshLayout.showErrorView(errString);
                    refreshLayout.endRefreshing();
                }
            }

            @Override
            public void onFinish() {
                // Stops the pull-to-refresh spinner once the request finishes.
                if (refreshLayout != null) {
                    refreshLayout.endRefreshing();
                }
            }
        });

    }

    /**
     * Returns false to tell the refresh layout there is nothing more to load. The page number is
     * advanced before the request and is rolled back on failure, so a failed page is requested
     * again on the next attempt.
     */
    private boolean load() {
        // Past the last page: false means no load started.
        if (isNoMoreData) {
            return false;
        } else {
            // The first load after a refresh asks for page 2.
            currentPage++;
            PageParams pageParams = new PageParams();
            pageParams.setPage(currentPage);
            pageParams.setSize(pageSize);
            LabourMemberBll labourMemberBll = new LabourMemberBll();
            labourMemberBll.getLabourMemberList(mContext, pageParams, IgApplication.labourMember.getOriginalGroupId(), new ElListHttpResponseListener<LabourMember>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(int statusCode, List<LabourMember> list) {
                    // A null or empty page adds nothing and shows a no-more-data message.
                    if (list != null && list.size() > 0) {
                        adapter.addMoreData(list);
                    } else {
                        showSnackbar(getString(R.string.no_more_data));
                    }
                    //加载到最后一页了，不用再加载了
                    if (list == null || list.size() < pageSize) {
                        // Example: page 3 returns 4 rows with pageSize 10. They are added, the
                        // flag is set, and the next load() returns false at once.
                        isNoMoreData = true;
                    }
                }

                @Override
                public void onFailure(int statusCode, String errString, Throwable throwable) {
                    // Rolls back the page that load() moved forward before the request.
                    currentPage--;
                    showSnackbar(throwable.getMessage());
                    //加载更多错误
                    if (refreshLayout != null) {
                        // A load-more failure keeps the content view so earlier pages stay listed.
                        refreshLayout.showContentView();
                        refreshLayout.endLoadingMore();
                    }
                }

                @Override
                public void onErrorData(String errString) {
                    // Same rollback as onFailure, for a reply the library reports as bad data.
                    currentPage--;
                    showSnackbar(errString);
                    if (refreshLayout != null) {
                        refreshLayout.showContentView();
                        refreshLayout.endLoadingMore();
                    }
                }

                @Override
                public void onFinish() {
                    if (refreshLayout != null) {
                        // Ends the load-more indicator once the request finishes.
                        refreshLayout.endLoadingMore();
                    }
                }
            });
            // Returns as soon as the request is queued, before any reply, so the layout shows its
            // loading state.
            return true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before refresh() runs, so only one reload happens per set.
        if (isRefresh) {
            isRefresh = false;
            refresh();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //显示Menu选单
        getMenuInflater().inflate(R.menu.activity_manage_labour_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true when the add action handles the click. Any other item takes the superclass's
        // answer.
        boolean flag = true;
        switch (item.getItemId()) {
            case R.id.action_add://添加
                initAdd();
                break;
            default:
                flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    /**
     * 添加成员
     */
    private void initAdd() {
        // Asks for a phone number. The false passed to input() is MaterialDialogs'
        // allowEmptyInput, so the dialog cannot be confirmed with an empty field.
        new MaterialDialog.Builder(this)
                .title("")
                .content(R.string.please_input_tel)
                .input(getString(R.string.telphone_number), "", false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(@NonNull MaterialDialog dialog,
                                        CharSequence input) {
                        UserBll userBll = new UserBll();
                        // The typed number is encoded with DES3Util before it is sent to look up
                        // the user.
                        userBll.getUserInfoByTel(mContext,
                                DES3Util.encode(input.toString()),
                                new ElObjectHttpResponseListener<User>() {
                                    @Override
                                    public void onStart() {
                                        showProgressDialog(null);
                                    }

                                    @Override
                                    public void onSuccess(int statusCode, User user) {
                                        // A null user means no account matched the number, and an
                                        // alert says so.
                                        if (user != null) {
                                            //用户已在某个服务小组中
                                            if (user.getLabourGroupMember() != null) {
                                                // The user is already in this same group, so the
                                                // member is opened for editing (type 2) and not
                                                // added again.
                                                if (user.getLabourGroupMember()
                                                        .getOriginalGroupId()
                                                        .equals(IgApplication.labourMember
                                                                .getOriginalGroupId())) {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putSerializable("labourMember",
                                                            user.getLabourGroupMember());
                                                    bundle.putString("title",
                                                            getString(R.string.change_member));
                                                    bundle.putInt("type", 2);
                                                    readyGo(ApplyLabourActivity.class, bundle);
                                                } else if (user.getLabourGroupMember().getMemberStatus() == 6) {
                                                    //成员状态为6时，按新成员添加
                                                    Bundle bundle = new Bundle();
                                                    bundle.putSerializable("user", user);
                                                    bundle.putString("title",
                                                            getString(R.string.add_member));
                                                    bundle.putInt("type", 1);
                                                    readyGo(ApplyLabourActivity.class, bundle);
                                                } else {
                                                    //提醒用户用户已经在队伍中，是否要转移
                                                    new MaterialDialog.Builder(mContext)
                                                            .title(R.string.alert)
                                                            .content(
                                                                    getString(
                                                                            R.string.member_belong)
                                                                            + user.getLabourGroupMember()
                                                                            .getOriginalGroupName()
                                                                            + getString(
                                                                            R.string.if_need_change))
                                                            .positiveText(R.string.confirm)
                                                            .negativeText("")
                                                            .show();
                                                }
                                            } else {
                                                // The user has no group membership, so they are
                                                // offered as a new member (type 1).
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable("user", user);
                                                bundle.putString("title",
                                                        getString(R.string.add_member));
                                                bundle.putInt("type", 1);
                                                readyGo(ApplyLabourActivity.class, bundle);
                                            }
                                        } else {
                                            //没找到该用户
                                            new MaterialDialog.Builder(mContext)
                                                    .title(R.string.alert)
                                                    .content(R.string.no_user_find)
                                                    .positiveText(R.string.confirm)
                                                    .negativeText("")
                                                    .show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, String errString,
                                                          Throwable throwable) {
                                        // Failures only show a message. The progress dialog is
                                        // closed in onFinish.
                                        showSnackbar(throwable.getMessage());
                                    }

                                    @Override
                                    public void onErrorData(String errString) {
                                        showSnackbar(errString);
                                    }


                                    @Override
                                    public void onFinish() {
                                        // Closes the dialog opened in onStart.
                                        closeProgressDialog();
                                    }
                                });

                    }
                }).negativeText(R.string.cancel)
                .positiveText(R.string.confirm)
                .show();
    }


}

/*
 * Shows the logged-in user's own applications as a pull-to-refresh list and opens a different
 * screen depending on the tapped item's status. Setup waits until onFirstUserVisible, which
 * creates the adapter, connects the refresh layout's DataSource to refresh and starts the first
 * load; from then on onResume reloads the list. refresh sends one request built from the login
 * user's id and the team-leader flag held in IgApplication, and its callbacks switch the refresh
 * layout between the loading, content, empty and error views. There is no paging: loadMore always
 * returns false.
 */
package cn.com.telvabex.interestgroup.fragment.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.com.telvabex.enersunlibrary.base.ElBaseFragment;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.DataSource;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.labour.ApplyDetailActivity;
import cn.com.telvabex.interestgroup.activity.labour.ApplyTransferLabourActivity;
import cn.com.telvabex.interestgroup.activity.labour.LabourMemberDetailActivity;
import cn.com.telvabex.interestgroup.adapter.labour.ApplyAdapter;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.bll.ApplyBll;
import cn.com.telvabex.interestgroup.entity.LabourMember;

import java.util.ArrayList;
import java.util.List;

public class MyApplyFragment extends ElBaseFragment {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.rl)
    RefreshLayout rl;

    private ApplyAdapter adapter;
    /**
     * Starts empty and becomes the adapter's initial data; later loads change the list through the
     * adapter's clear and addNewData.
     */
    private List<LabourMember> applies = new ArrayList<>();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_my_apply;
    }

    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected void onFirstUserVisible() {
        adapter = new ApplyAdapter(rv);
        adapter.setData(applies);
        adapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                LabourMember apply = adapter.getItem(position);
                // Status -3 or 4 opens the transfer application with the whole member, status 1
                // opens the member detail by id, and any other status opens the application
                // detail. For example, status 2 falls through to ApplyDetailActivity.
                if (apply.getMemberStatus()==-3||apply.getMemberStatus()==4){
                    ApplyTransferLabourActivity.readyGo(mContext,apply);
                }else {
                    if (apply.getMemberStatus()==1){
                        LabourMemberDetailActivity.readyGo(mContext,apply.getId(),false);
                    }else {
                        ApplyDetailActivity.readyGo(mContext,apply);
                    }
                }
            }
        });

        // The same drawable is used for the empty state and the error state.
        rl.setEmptyImage(R.drawable.ico_empty);
        rl.setErrorImage(R.drawable.ico_empty);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(mContext));

        rl.setDataSource(new DataSource(mContext) {
            @Override
            public void refreshData() {
                refresh();
            }

            @Override
            public boolean loadMore() {
                // Returning false tells the refresh layout there is nothing more to load, so only
                // pull-to-refresh and resume send new requests.
                return false;
            }
        });
        // The loading view stays up until one of refresh's callbacks replaces it.
        rl.showLoadingView();
        refresh();
    }

    /**
     * Reloads every time the fragment resumes, so changes made on a detail screen show up on
     * return. If onResume runs before onFirstUserVisible, adapter is still null and the reload
     * is left to onFirstUserVisible.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) {
            refresh();
        }
    }

    private void refresh(){
        // IgApplication.loginUser and labourMember are read on each call, so both must be set
        // before the first load and before any later resume.
        new ApplyBll().getMyAttend(mContext, IgApplication.loginUser.getId(), IgApplication.labourMember.getIsTeamLeader(), new ElListHttpResponseListener<LabourMember>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, List<LabourMember> applies) {
                // The content view is shown first so that the empty branch below can replace it.
                rl.showContentView();
                // On an empty result the adapter is cleared, so no rows from an earlier load
                // stay behind the empty view.
                if (applies.size() != 0) {
                    adapter.clear();
                    adapter.addNewData(applies);
                    adapter.notifyDataSetChanged();
                }else {
                    adapter.clear();
                    rl.showEmptyView();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg, Throwable t) {
                // The check skips the view updates when the bound refresh layout is null by the
                // time the response arrives.
                if (rl != null) {
                    // The error view shows the throwable's message, not error_msg.
                    rl.showErrorView(t.getMessage());
                    rl.endRefreshing();
                }
            }

            @Override
            public void onErrorData(String msg_code) {
                if (rl != null) {
                    rl.showErrorView(msg_code);
                    rl.endRefreshing();
                }
            }

            @Override
            public void onFinish() {
                // onFinish ends the refresh spinner whatever the outcome; the failure callbacks
                // also end it, so it can be called twice.
                if (rl != null) {
                    rl.endRefreshing();
                }
            }
        });
    }
}

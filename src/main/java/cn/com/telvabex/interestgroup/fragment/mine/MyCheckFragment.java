/*
 * Lists the LabourMember entries that ApplyBll.getMyCheck returns for the current member's
 * original group, and opens CheckDetailActivity for a tapped row. It follows the same lifecycle as
 * the other list fragments: onFirstUserVisible creates the adapter, connects pull-to-refresh to
 * refresh and starts the first load. After that, onResume reloads the list. Paging is not used.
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
import cn.com.telvabex.interestgroup.activity.labour.CheckDetailActivity;
import cn.com.telvabex.interestgroup.adapter.labour.CheckAdapter;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.bll.ApplyBll;
import cn.com.telvabex.interestgroup.entity.LabourMember;

import java.util.ArrayList;
import java.util.List;

public class MyCheckFragment extends ElBaseFragment {
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.rl)
    RefreshLayout rl;

    private CheckAdapter adapter;
    /**
     * Empty at first and handed to the adapter as its initial data; loads change the list through
     * the adapter.
     */
    private List<LabourMember> applies = new ArrayList<>();

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_my_check;
    }

    @Override
    protected void initViewsAndEvents() {

    }

    @Override
    protected void onFirstUserVisible() {
        adapter = new CheckAdapter(rv);
        adapter.setData(applies);
        adapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                LabourMember apply = adapter.getItem(position);
               // Every row opens the same detail screen with the whole member object, whatever its
               // status.
               CheckDetailActivity.readyGo(mContext,apply);
            }
        });

        // The empty state and the error state share one drawable.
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
                // No further pages: only refresh sends requests.
                return false;
            }
        });
        // The loading view stays until a callback of refresh shows content, the empty view or an
        // error.
        rl.showLoadingView();
        refresh();
    }

    /**
     * The list is reloaded on resume so that items already reviewed in the detail screen are gone
     * on return. Before the page was first shown there is no list yet (onFirstUserVisible loads it).
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null) refresh();
    }

    /**
     * The callbacks use adapter and rl, so this must run only after onFirstUserVisible has created
     * the adapter.
     */
    public void refresh(){
        // The group id is read from IgApplication.labourMember on each call, so it must be set
        // before the fragment loads.
        new ApplyBll().getMyCheck(mContext, IgApplication.labourMember.getOriginalGroupId(), new ElListHttpResponseListener<LabourMember>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, List<LabourMember> applies) {
                // The content view comes first so that the empty branch can replace it.
                rl.showContentView();
                if (applies.size() != 0) {
                    adapter.clear();
                    adapter.addNewData(applies);
                    adapter.notifyDataSetChanged();
                }else {
                    rl.showEmptyView();
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg, Throwable t) {
                // rl is checked because the bound views may already be null when the response
                // arrives.
                if (rl != null) {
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
                // onFinish stops the spinner on success as well; the failure paths stop it too, so
                // endRefreshing can be called twice.
                if (rl != null) {
                    rl.endRefreshing();
                }
            }
        });
    }
}

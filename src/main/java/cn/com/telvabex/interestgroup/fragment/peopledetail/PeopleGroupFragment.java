/*
 * Shows, in a four-column grid, the entries returned by PeopleBll.getPeopleDetailList for the user
 * in PeopleDetailActivity.people. It keeps only those whose group id plus "HD" occurs in the
 * logged-in user's activity auth string. initDetail() builds the adapter and fetches the list; it
 * runs on first visibility and again on each pull-to-refresh, and the layout never loads more.
 */
package cn.com.telvabex.interestgroup.fragment.peopledetail;

import android.support.v7.widget.GridLayoutManager;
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
import cn.com.telvabex.interestgroup.activity.group.PeopleDetailActivity;
import cn.com.telvabex.interestgroup.adapter.MemberTypeAdapter;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.bll.PeopleBll;
import cn.com.telvabex.interestgroup.entity.People;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组Fragment
 */
public class PeopleGroupFragment extends ElBaseFragment {
    @BindView(R.id.rv_people_type)
    RecyclerView rv_people;
    private MemberTypeAdapter memberTypeAdapter;
    /**
     * List handed to the adapter via setData on each initDetail() call.
     */
    List<People> peopleList = new ArrayList<>();
    @BindView(R.id.rv_people_detail)
    RefreshLayout refreshLayout;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_people_group;
    }

    @Override
    protected void onFirstUserVisible() {
        initDetail();
    }

    /**
     * 页面初始化加载
     */
    private void initDetail() {
        // A new adapter and grid layout manager are created on every call, so each refresh starts
        // from a fresh adapter.
        memberTypeAdapter = new MemberTypeAdapter(rv_people);
        memberTypeAdapter.setData(peopleList);
        rv_people.setAdapter(memberTypeAdapter);
        rv_people.setLayoutManager(new GridLayoutManager(mContext, 4));
        // Item taps are registered but do nothing.
        memberTypeAdapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
            }
        });
        PeopleBll peopleBll = new PeopleBll();
        peopleBll.getPeopleDetailList(mContext, PeopleDetailActivity.people.getUserId(), new ElListHttpResponseListener() {
            @Override
            public void onSuccess(int i, List list) {

                // A null list is treated like an empty one and leads to the empty view.
                List<People> filtered = list != null ? filterPeople(list) : null;
                if (filtered != null&&filtered.size()>0) {
                    refreshLayout.showContentView();
                    memberTypeAdapter.clear();
                    // The empty check runs after filtering, so when every item is filtered out
                    // the empty view is shown.
                    memberTypeAdapter.addNewData(filtered);
                } else {

                    refreshLayout.showEmptyView();
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {

                // Failures only show a message; the current view state is left as it is, and
                // onFinish still ends the refresh spinner.
                showSnackbar(throwable.getMessage());
            }

            @Override
            public void onErrorData(String s) {
                showSnackbar(s);
            }

            @Override
            public void onFinish() {
                if (refreshLayout != null) {
                    refreshLayout.endRefreshing();
                }
            }
        });
    }

    /**
     * 挑选活动权限下显示的条目
     */
    private List<People> filterPeople(List<People> list) {
        List<People> result = new ArrayList<>();
        for (People people : list) {
            String flag = people.getGroupId() + "HD";
            // The test is a plain indexOf substring search on the auth string, so an entry is kept
            // when "HD" appended to its group id appears anywhere in it.
            if (IgApplication.loginUser.getActivityAuth().indexOf(flag) > -1) {
                result.add(people);
            }
        }
        return result;
    }

    @Override
    protected void initViewsAndEvents() {
        // Empty and error states share the same image.
        refreshLayout.setEmptyImage(R.drawable.ico_empty);
        refreshLayout.setErrorImage(R.drawable.ico_empty);
        refreshLayout.setDataSource(new DataSource(mContext) {
            @Override
            public void refreshData() {
                initDetail();
            }

            @Override
            public boolean loadMore() {
                // No paging: load-more always reports that no request was started.
                return false;
            }
        });
    }
}

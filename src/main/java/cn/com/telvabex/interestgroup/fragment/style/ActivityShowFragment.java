/*
 * Lists the corp's activity posts in a vertical RefreshLayout list, keeping only the posts whose
 * group the logged-in user's activity-auth string grants. Tapping a row opens the post detail,
 * tapping the like icon sends a like once per post, and tapping the avatar or name opens the
 * poster's profile. The first load starts 100 ms after the fragment first becomes visible. A later
 * reload runs on resume when the static isRefresh flag is set. Every load replaces the adapter
 * contents or shows the empty or error view.
 */
package cn.com.telvabex.interestgroup.fragment.style;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.com.telvabex.enersunlibrary.base.ElBaseFragment;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.PageParams;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.DataSource;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.group.DiscussDetailActivity;
import cn.com.telvabex.interestgroup.activity.group.PeopleDetailActivity;
import cn.com.telvabex.interestgroup.adapter.StyleAdapter;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.bll.DiscussBll;
import cn.com.telvabex.interestgroup.entity.Discuss;
import cn.com.telvabex.interestgroup.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子 - 活动
 */
public class ActivityShowFragment extends ElBaseFragment {

    @BindView(R.id.rv_activity_show)
    RecyclerView rvActivityShow;
    @BindView(R.id.rl_activity_show)
    RefreshLayout refreshLayout;

    private StyleAdapter adapter;
    private int currentPage = 1;
    private int pageSize = 20;
    private boolean isNoMoreData = false;
    private List<Discuss> discusses = new ArrayList<>();
    /**
     * This flag is public and static, so any code can request a reload that happens the next time
     * an instance resumes. It is shared by every instance of this fragment.
     */
    public static boolean isRefresh = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binds rvActivityShow and refreshLayout from the view the base class returns. Until this
        // runs, both fields are null.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Uses the adapter from initViewsAndEvents and the views bound in onCreateView, so both of
     * those must have run first.
     */
    @Override
    protected void onFirstUserVisible() {
        refreshLayout.setDataSource(new DataSource(mContext) {
            @Override
            public void refreshData() {
                refresh();
            }

            @Override
            public boolean loadMore() {
                return false;
            }
        });
        rvActivityShow.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup viewGroup, android.view.View view, int i) {
                // Reads the row from the discusses field, which is the list handed to
                // adapter.setData, and passes it serialized under the key "discuss".
                Discuss discuss = discusses.get(i);
                Bundle bundle = new Bundle();
                bundle.putSerializable("discuss", discuss);
                ActivityShowFragment.this.readyGo(DiscussDetailActivity.class, bundle);
            }
        });
        adapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup viewGroup, android.view.View view, int i) {
                final Discuss discuss = adapter.getItem(i);
                if (view.getId() == R.id.iv_style_zan) {
                    final ImageView ivZan = (ImageView) view;
                    // A post already liked only shows a message, so no second request is sent for
                    // it.
                    if (discuss.isHasZan()) {
                        showSnackbar(mContext.getString(R.string.already_zan));
                    } else {
                        // Sends the like with the logged-in user id and the post id. The icon and
                        // the flag change only in onSuccess, and the empty failure callbacks leave
                        // both as they were.
                        new DiscussBll().likeDiscuss(mContext, IgApplication.loginUser.getId(), discuss.getId(), new ElStringHttpResponseListener() {

                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onFailure(int statusCode, String errorMessage, Throwable throwable) {
                            }

                            @Override
                            public void onErrorData(String data) {
                            }

                            @Override
                            public void onSuccess(int statusCode, String resString) {
                                getResources().getColor(R.color.colorAccent);
                                ivZan.setImageResource(R.drawable.ico_is_zan);
                                // Marking the item liked makes the next tap on this icon take the
                                // already-liked branch above.
                                discuss.setHasZan(true);
                            }

                            @Override
                            public void onFinish() {
                            }
                        });
                    }

                } else if (view.getId() == R.id.civ_style_head
                        || view.getId() == R.id.tv_style_user_name) {
                    Bundle bundle = new Bundle();
                    // The avatar and the user name both open the poster's profile, with the
                    // poster's user id under the key "userId".
                    bundle.putString("userId", discuss.getFromUserId());
                    readyGo(PeopleDetailActivity.class, bundle);
                }
            }
        });

        refreshLayout.showLoadingView();
        // A Handler created with no arguments posts to the calling thread's looper, so refresh
        // runs 100 ms later on that thread, after the loading view has been shown.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        }, 100);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_activity_show;
    }

    @Override
    protected void initViewsAndEvents() {
        refreshLayout.setEmptyImage(R.drawable.ico_empty);
        refreshLayout.setErrorImage(R.drawable.ico_empty);
        // onFirstUserVisible attaches its click listeners to this adapter, so it must exist before
        // then.
        adapter = new StyleAdapter(rvActivityShow);
        adapter.setData(discusses);
        rvActivityShow.setAdapter(adapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (isRefresh) {
            // The flag is cleared before reloading, so one request to refresh gives exactly one
            // reload.
            isRefresh = false;
            refresh();
        }
    }

    /**
     * Resets paging state to page 1, then requests the style list for the user id and the corp id.
     * The response replaces what the adapter shows.
     */
    private void refresh() {
        isNoMoreData = false;
        currentPage = 1;
        PageParams pageParams = new PageParams();
        pageParams.setPage(currentPage);
        pageParams.setSize(10000);
        new DiscussBll().getStyleList(mContext, IgApplication.loginUser.getId(), IgApplication.loginUser.getCorpId(), new ElListHttpResponseListener<Discuss>() {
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
            public void onSuccess(int statusCode, List<Discuss> discusses) {
                // An empty response and a response with no permitted posts both end in the empty
                // view. For example, 8 posts with 3 permitted show just those 3, because clear
                // runs before addNewData.
                if (discusses.size() > 0) {
                    List<Discuss> temp = filterDiscuss(discusses);
                    if (temp.size() > 0) {
                        refreshLayout.showContentView();
                        adapter.clear();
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
                // successful load.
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
    private List<Discuss> filterDiscuss(List<Discuss> list) {
        // Returns a new list in the server's order and leaves the input list unchanged.
        List<Discuss> result = new ArrayList<>();
        for (Discuss discuss : list) {
            // A post is visible only when its group id plus "FT" appears in the auth string as a
            // whole entry, not as the tail of a longer group id.
            if (Util.hasGroupAuth(IgApplication.loginUser.getActivityAuth(), discuss.getGroupId() + "FT")) {
                result.add(discuss);
            }
        }
        return result;
    }
}

/*
 * Shows, inside the person-detail screen, a paged list of discussions fetched for the user held in
 * PeopleDetailActivity.people, keeping only those whose group passes the logged-in user's access
 * check. refresh() loads page 1 and replaces the adapter contents, while load() fetches later
 * pages and appends them. Both keep requesting further pages until a filtered screenful of
 * pageSize items has been gathered, and they share currentPage, page and isNoMoreData across their
 * callbacks. Tapping an item opens its detail, tapping the avatar or name opens that poster's
 * detail, and the like control sends a request and updates the count in place.
 */
package cn.com.telvabex.interestgroup.fragment.peopledetail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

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
import cn.com.telvabex.interestgroup.adapter.DiscussAdapter;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.bll.DiscussBll;
import cn.com.telvabex.interestgroup.entity.Discuss;
import cn.com.telvabex.interestgroup.fragment.style.ActivityShowFragment;
import cn.com.telvabex.interestgroup.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人详情中的我的讨论
 */
public class PeopleDiscussFragment extends ElBaseFragment {
    @BindView(R.id.rv_my_discuss)
    protected RecyclerView rv_discuss;
    private DiscussAdapter adapter;
    @BindView(R.id.rl_my_discuss)
    RefreshLayout refreshLayout;
    /**
     * Server page number, starting at 1; refresh() resets it to 1 and load() bumps it before each
     * request and steps it back when that request fails.
     */
    private int currentPage = 1;
    /**
     * Page size sent to the server and also the target count of filtered items per fill; a
     * response with fewer raw items than this is taken as the last page.
     */
    private int pageSize = 10;
    /**
     * Set once a short or empty page arrives; load() then returns false without sending a request,
     * until refresh() clears it.
     */
    private boolean isNoMoreData = false;
    /**
     * Running count of items that passed filterDiscuss during the current fill; when it reaches
     * pageSize it is reset to 0 and the fill stops, otherwise another page is requested.
     */
    private int page = 0;
    /**
     * List handed to the adapter via setData; the item-click listener reads discussions from it by
     * position.
     */
    private List<Discuss> discusses = new ArrayList<>();
    /**
     * Static flag other screens can set; onResume clears it and reloads from page 1, so each
     * setting causes one reload.
     */
    public static boolean isRefresh = false;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_people_discuss;
    }

    @Override
    protected void onFirstUserVisible() {
        // The first fetch waits until the fragment is first shown to the user rather than running
        // at view creation.
        refresh();
    }

    @Override
    protected void initViewsAndEvents() {
        refreshLayout.setEmptyImage(R.drawable.ico_no_discuss);
        refreshLayout.setErrorImage(R.drawable.ico_no_discuss);
        refreshLayout.setIcoWidth(300);
        refreshLayout.setIcoHeight(200);
        refreshLayout.setEmptyMessage(mContext.getString(R.string.no_discuss));
        adapter = new DiscussAdapter(rv_discuss);
        adapter.setData(discusses);
        rv_discuss.setAdapter(adapter);
        // Pull-to-refresh maps to refresh() and load-more to load(); load()'s return value tells
        // the layout whether a request was started.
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
        // The loading view stays up until a refresh callback switches to content, empty or error.
        refreshLayout.showLoadingView();
        rv_discuss.setLayoutManager(new LinearLayoutManager(mContext));
        adapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup viewGroup, View view, int i) {
                final Discuss discuss = discusses.get(i);
                Bundle bundle = new Bundle();
                bundle.putSerializable("discuss", discuss);
                readyGo(DiscussDetailActivity.class, bundle);
            }
        });
        adapter.setOnItemChildClickListener(new BGAOnItemChildClickListener() {
            @Override
            public void onItemChildClick(ViewGroup viewGroup, View view, int i) {
                // The tapped child is told apart by its view id; the discussion comes from the
                // adapter at the tapped position.
                final Discuss discuss = adapter.getItem(i);
                if (view.getId() == R.id.ll_discuss_zan) {
                    final LinearLayout layout = (LinearLayout) view;
                    final ImageView ivZan = (ImageView) view.findViewById(R.id.iv_zan);
                    final TextView tv_count = (TextView) view.findViewById(R.id.tv_discuss_zan_count);
                    // An already-liked discussion only gets a message, so no second like request
                    // is sent.
                    if (discuss.isHasZan()) {
                        showSnackbar(getString(R.string.already_zan));
                    } else {
                        DiscussBll bll = new DiscussBll();
                        bll.likeDiscuss(mContext, IgApplication.loginUser.getId(), discuss.getId(), new ElStringHttpResponseListener() {
                            @Override
                            public void onSuccess(int i, String string) {
                                ivZan.setImageResource(R.drawable.ico_is_zan);
                                // The shown count is parsed from the TextView and incremented
                                // locally instead of being reloaded, e.g. "3" becomes "4".
                                int count = Integer.valueOf(tv_count.getText().toString());
                                count++;
                                tv_count.setText(count + "");
                                // Marking the entity makes a later tap take the already-liked
                                // branch; ActivityShowFragment's static isRefresh is set as well.
                                discuss.setHasZan(true);
                                ActivityShowFragment.isRefresh = true;
                            }

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onFailure(int i, String string, Throwable throwable) {

                            }

                            @Override
                            public void onErrorData(String string) {

                            }

                            @Override
                            public void onFinish() {
                                refreshLayout.endRefreshing();
                            }
                        });
                    }
                } else if (view.getId() == R.id.civ_discuss_head || view.getId() == R.id.tv_discuss_user_name) {
                    Bundle bundle = new Bundle();
                    // The poster's detail screen is opened with the discussion's fromUserId as
                    // "userId".
                    bundle.putString("userId", discuss.getFromUserId());
                    readyGo(PeopleDetailActivity.class,bundle);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isRefresh) {
            // The flag is cleared before refresh() so a later onResume does not reload again.
            isRefresh = false;
            refresh();
        }
    }

    /**
     * Requests the next server page and appends the filtered items, returning true if a request
     * was started and false once isNoMoreData is set. The success callback may call load() again
     * itself, chaining requests until pageSize filtered items are gathered, a short page arrives,
     * or a request fails.
     */
    private boolean load() {
        if (!isNoMoreData) { //还有更多数据
            // The page number is bumped before the request; the failure callbacks step it back so
            // the same page is asked for next time.
            currentPage++;
            PageParams pageParams = new PageParams();
            pageParams.setPage(currentPage);
            pageParams.setSize(pageSize);
            DiscussBll discussBll = new DiscussBll();
            discussBll.getMyDiscussList(mContext, pageParams, PeopleDetailActivity.people.getUserId(), new ElListHttpResponseListener<Discuss>() {
                @Override
                public void onSuccess(int i, List<Discuss> list) {
                    // A null or empty page ends paging for good until the next refresh().
                    if (list == null || list.size() <= 0) {
                        isNoMoreData = true;
                        showSnackbar(getString(R.string.no_more_data));
                        if (refreshLayout != null) {
                            refreshLayout.endLoadingMore();
                        }
                    } else {
                        List<Discuss> filterList = filterDiscuss(list);
                        page += filterList.size();
                        if (filterList.size() > 0) {
                            adapter.addMoreData(filterList);
                            // The last-page test uses the raw page size, not how many items
                            // survived filtering.
                            if (list.size() < pageSize) {
                                isNoMoreData = true;
                                showSnackbar(getString(R.string.no_more_data));
                                if (refreshLayout != null) {
                                    refreshLayout.endLoadingMore();
                                }
                            } else {
                                // Example with pageSize 10: a full page where 4 items pass makes
                                // page 4, so load() fetches the next page; if 7 of that page pass,
                                // page becomes 11, is reset to 0 and the load-more indicator
                                // stops.
                                if (page < pageSize) {
                                    load();
                                } else {
                                    page = 0;
                                    if (refreshLayout != null) {
                                        refreshLayout.endLoadingMore();
                                    }
                                }
                            }
                        } else {
                            if (list.size() < pageSize) {
                                isNoMoreData = true;
                                showSnackbar(getString(R.string.no_more_data));
                                if (refreshLayout != null) {
                                    refreshLayout.endLoadingMore();
                                }
                            } else {
                                // A full page where nothing passed the filter is skipped by
                                // fetching the next one straight away.
                                load();
                            }
                        }
                    }
                }

                @Override
                public void onStart() {

                }

                @Override
                public void onFailure(int i, String s, Throwable throwable) {
                    // Undoes the increment so the next load-more retries the same page; unlike
                    // refresh(), the current content stays visible.
                    currentPage--;
                    showSnackbar(throwable.getMessage());
                    if (refreshLayout != null) {
                        refreshLayout.showContentView();
                        refreshLayout.endRefreshing();
                    }
                }

                @Override
                public void onErrorData(String s) {
                    currentPage--;
                    showSnackbar(s);
                    if (refreshLayout != null) {
                        refreshLayout.showContentView();
                        refreshLayout.endRefreshing();
                    }
                }

                @Override
                public void onFinish() {
                    if (refreshLayout != null) {
                        refreshLayout.endRefreshing();
                    }
                }
            });
            return true;
        } else {
            return false;
        }
    }

    /**
     * Resets the paging state and fetches page 1. Its success callback replaces the adapter data
     * only when at least one item survives filtering, then may call load() to top up the screen
     * the same way load() does.
     */
    private void refresh() {
        isNoMoreData = false;
        currentPage = 1;
        page = 0;
        PageParams pageParams = new PageParams();
        pageParams.setPage(currentPage);
        pageParams.setSize(pageSize);
        DiscussBll discussBll = new DiscussBll();
        discussBll.getMyDiscussList(mContext, pageParams, PeopleDetailActivity.people.getUserId(), new ElListHttpResponseListener<Discuss>() {
            @Override
            public void onSuccess(int i, List<Discuss> list) {
                if (list.size() > 0) {
                    List<Discuss> filterList = filterDiscuss(list);
                    page += filterList.size();
                    if (filterList.size() > 0) {
                        if (refreshLayout != null) {
                            refreshLayout.showContentView();
                        }
                        // The adapter is cleared only on this branch; the other branches leave its
                        // current items in place.
                        adapter.clear();
                        adapter.addNewData(filterList);
                        if (list.size() < pageSize) {
                            isNoMoreData = true;
                            showSnackbar(getString(R.string.no_more_data));
                            if (refreshLayout != null) {
                                refreshLayout.endLoadingMore();
                            }
                        } else {
                            if (page < pageSize) {
                                load();
                            } else {
                                page = 0;
                                if (refreshLayout != null) {
                                    refreshLayout.endLoadingMore();
                                }
                            }
                        }
                    } else {
                        // Nothing passed: a short page means no later pages exist, so the empty
                        // view shows, while a full page means later pages may still hold visible
                        // items, so load() continues.
                        if (list.size() < pageSize) {
                            if (refreshLayout != null) {
                                refreshLayout.showEmptyView();
                                refreshLayout.endLoadingMore();
                            }
                        } else {
                            load();
                        }
                    }
                } else {
                    if (refreshLayout != null) {
                        refreshLayout.showEmptyView();
                        refreshLayout.endLoadingMore();
                    }
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                showSnackbar(throwable.getMessage());
                if (refreshLayout != null) {
                    // A failed first load replaces the list with the error view carrying the
                    // message.
                    refreshLayout.showErrorView(throwable.getMessage());
                    refreshLayout.endRefreshing();
                }
            }

            @Override
            public void onErrorData(String s) {
                showSnackbar(s);
                if (refreshLayout != null) {
                    refreshLayout.showErrorView(s);
                    refreshLayout.endRefreshing();
                }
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
     * 挑选访问权限下的讨论
     */
    private List<Discuss> filterDiscuss(List<Discuss> list) {
        // Each discussion's group id with the suffix "FT" is checked against the logged-in user's
        // activity auth through Util.hasGroupAuth; input order is kept and an empty input gives an
        // empty list.
        List<Discuss> result = new ArrayList<>();
        for (Discuss discuss : list) {
            String flag = discuss.getGroupId() + "FT";
            if (Util.hasGroupAuth(IgApplication.loginUser.getActivityAuth(), flag)) {
                result.add(discuss);
            }
        }
        return result;
    }
}

/*
 * Shows a paged news list whose first row groups up to four items as a cover, and shows an
 * embedded web page in its place when the first page comes back empty. initViewsAndEvents wires
 * the adapter, the item clicks and the RefreshLayout's DataSource, which routes pull-to-refresh to
 * refreshData and paging to loadMore. Both loaders issue NewsBll.getNews requests and pass the
 * returned items to setNewsShow, which folds them into newsShowList. currentPage and hasMore are
 * shared by the two loaders: refreshData resets them, and loadMore advances the page and clears
 * hasMore once a short page arrives.
 */
package cn.com.telvabex.interestgroup.fragment.bridge;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElBaseFragment;
import cn.com.telvabex.enersunlibrary.base.ElWebActivity;
import cn.com.telvabex.enersunlibrary.bll.ElListHttpResponseListener;
import cn.com.telvabex.enersunlibrary.bll.PageParams;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.DataSource;
import cn.com.telvabex.enersunlibrary.component.refreshlayout.RefreshLayout;
import cn.com.telvabex.enersunlibrary.global.AbAppConfig;
import cn.com.telvabex.enersunlibrary.util.AbStrUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.adapter.NewsAdapter;
import cn.com.telvabex.interestgroup.bll.NewsBll;
import cn.com.telvabex.interestgroup.entity.News;
import cn.com.telvabex.interestgroup.entity.NewsShow;
import cn.com.telvabex.interestgroup.util.UrlUtil;

import java.util.ArrayList;
import java.util.List;

public class CPCVoiceFragment extends ElBaseFragment {
    @BindView(R.id.rv_cpc_voice)
    RecyclerView rvCpcVoice;
    @BindView(R.id.rl_cpc_voice)
    RefreshLayout refreshLayout;
    @BindView(R.id.wv_cpc)
    WebView wvCpc;

    /**
     * Created in initViewsAndEvents; the click listener and both loaders use it, so they depend on
     * that method having run first.
     */
    NewsAdapter adapter;
    /**
     * Rows given to the adapter; when not empty, element 0 is the cover row built by setNewsShow
     * and each later element carries one news item.
     */
    List<NewsShow> newsShowList = new ArrayList<>();
    /**
     * 1-based number of the last requested page; refreshData sets it back to 1 and loadMore steps
     * it forward.
     */
    int currentPage = 1;
    int pageSize = 10;
    /**
     * Becomes false once a page returns fewer than pageSize items or none at all, after which
     * loadMore starts no request.
     */
    boolean hasMore = true;

    @Override
    protected void onFirstUserVisible() {
        // The loading view stays up until the first response switches the layout to its content,
        // empty or error view.
        refreshLayout.showLoadingView();
        refreshData();
        // The web page starts loading here, alongside the first news request, but it stays hidden
        // unless that request returns no items.
        loadWebView();

    }

    @Override
    protected void initViewsAndEvents() {

        refreshLayout.setEmptyImage(R.drawable.ico_empty);
        refreshLayout.setErrorImage(R.drawable.ico_empty);
        adapter = new NewsAdapter(rvCpcVoice);
        rvCpcVoice.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCpcVoice.setLayoutManager(layoutManager);
        // The click handler reads rows through the adapter, and setNewsShow works on newsShowList,
        // so the adapter is given this same list.
        adapter.setData(newsShowList);
        adapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                // Position 0 is the cover row, which has no single news item to open, so taps on
                // it are ignored.
                if (position > 0) {
                    NewsShow newsShow = adapter.getItem(position);
                    Bundle bundle = new Bundle();
                    // A non-empty keyword is used as the detail URL itself; otherwise the URL is
                    // built from the base URL, the view-news path, the news id and the access
                    // token.
                    if (!AbStrUtil.isEmpty(newsShow.getNews().getKeyWord())) {
                        bundle.putString("BUNDLE_KEY_URL", newsShow.getNews().getKeyWord());
                    } else {
                        bundle.putString("BUNDLE_KEY_URL", AbAppConfig.BASEURL + UrlUtil.VIEW_NEWS + newsShow.getNews().getId()
                                + "&access_token=" + AbAppConfig.ACCESS_TOKEN);
                    }
                    bundle.putString("BUNDLE_KEY_TITLE", getString(R.string.detail));
                    bundle.putBoolean("BUNDLE_KEY_SHOW_BOTTOM_BAR", false);
                    // These bundle keys give the web activity its title, a hidden bottom bar and
                    // the RIGHT transition mode.
                    bundle.putSerializable("TRANSITION_MODE", ElBaseActivity.TransitionMode.RIGHT);
                    ((ElBaseActivity) mContext).readyGo(ElWebActivity.class, bundle);
                }
            }
        });

        // RefreshLayout calls back into the fragment through this DataSource; the
        // CPCVoiceFragment.this qualifiers are needed because the anonymous class declares methods
        // with the same names.
        refreshLayout.setDataSource(new DataSource(mContext) {
            @Override
            public void refreshData() {
                CPCVoiceFragment.this.refreshData();
            }

            @Override
            public boolean loadMore() {
                // The returned flag tells RefreshLayout whether a page request was started.
                return CPCVoiceFragment.this.loadMore();
            }
        });
    }

    /**
     * 初始化 WebView
     */
    private void loadWebView() {
        // JavaScript is enabled and allowed to open windows, so scripts on the loaded page can
        // run.
        wvCpc.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        wvCpc.getSettings().setJavaScriptEnabled(true);// 是否允许与js代码交互 js

        //支持缩放
        wvCpc.getSettings().setSupportZoom(true);

        wvCpc.getSettings().setBuiltInZoomControls(true);
        //实现自适应网页
        wvCpc.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        // Wide viewport together with overview mode lays the page out at its own width and then
        // scales it to fit the view.
        wvCpc.getSettings().setUseWideViewPort(true);
        wvCpc.getSettings().setLoadWithOverviewMode(true);

        wvCpc.getSettings().setAppCacheEnabled(true); // 是否使用缓存

        wvCpc.getSettings().setDomStorageEnabled(true); // DOM Storage
        // This fixed user agent string replaces the WebView default for every request made from
        // this view.
        wvCpc.getSettings().setUserAgentString("User-Agent:MicroMessenger");

        wvCpc.loadUrl("http://www.portal.example");
    }
    /**
     * 在列表与WebView之间切换显示
     *
     * @param isShow 为 true 时显示WebView
     */
    private void showWebView(boolean isShow) {
        if (isShow) {
            refreshLayout.setVisibility(View.GONE);
            wvCpc.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            wvCpc.setVisibility(View.GONE);
        }
    }
    private void refreshData() {
        // Both fields are reset before the request, so a pull-to-refresh after the list has ended
        // lets paging start again.
        currentPage = 1;
        hasMore = true;

        PageParams page = new PageParams();
        page.setPage(currentPage);
        page.setSize(pageSize);
        NewsBll bll = new NewsBll();
        bll.getNews(mContext, page, new ElListHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, List data) {

                // The adapter is cleared before the size check, so an empty first page leaves no
                // earlier items on screen.
                adapter.clear();
                if (data.size() > 0) {
                    refreshLayout.showContentView();
                    showWebView(false);
                    // Fewer items than pageSize marks the last page: for example, 7 items against
                    // a size of 10 sets hasMore to false, so the next loadMore returns false.
                    if (data.size() < pageSize) {
                        hasMore = false;
                    }
                    //在 newList 中 0-4 需要分组
                    setNewsShow(data);
                    adapter.notifyDataSetChanged();
                } else {
                    hasMore = false;
                    refreshLayout.showEmptyView();
                    // With no news at all, the list is hidden and the web page loaded in
                    // onFirstUserVisible is shown in its place.
                    showWebView(true);
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg, Throwable t) {
                // The view binding nulls this field when it is released, so a response that
                // arrives after that is dropped here.
                if (refreshLayout != null) {
                    refreshLayout.showErrorView(t.getMessage());
                    refreshLayout.endRefreshing();
                }
            }

            @Override
            public void onErrorData(String errorData) {
                if (refreshLayout != null) {
                    refreshLayout.showErrorView(errorData);
                    refreshLayout.endRefreshing();
                }
            }

            @Override
            public void onFinish() {
                // After a successful response, this is the only place that stops the refresh
                // indicator.
                if (refreshLayout != null) {
                    refreshLayout.endRefreshing();
                }
            }
        });
    }

    private boolean loadMore() {
        // Returning false tells RefreshLayout that no request was started.
        if (!hasMore) {
            return false;
        } else {
            // The page number is raised before the request and is rolled back on failure, so a
            // retry asks for the same page again.
            currentPage++;
            PageParams param = new PageParams();
            param.setPage(currentPage);
            param.setSize(pageSize);
            NewsBll bll = new NewsBll();
            bll.getNews(mContext, param, new ElListHttpResponseListener() {

                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(int statusCode, List data) {

                // Unlike refreshData, nothing is cleared first: setNewsShow merges the new items
                // into the rows already present.
                if(data.size()>0)        {
                    if (data.size() < pageSize) {
                        hasMore = false;
                    }
                    setNewsShow(data);
                    adapter.notifyDataSetChanged();

                }else {
                    // An empty page ends paging, and the rows already shown stay as they are.
                    hasMore=false;
                }
                }

                @Override
                public void onFailure(int statusCode, String error_msg, Throwable t) {
                    currentPage--;
                    if (refreshLayout != null) {
                        // Errors while paging show a snackbar instead of the error view, so the
                        // rows already loaded stay visible.
                        showSnackbar(t.getMessage());
                        refreshLayout.endLoadingMore();
                    }
                }

                @Override
                public void onErrorData(String errorData) {
                    currentPage--;
                    if (refreshLayout != null) {
                        showSnackbar(errorData);
                        refreshLayout.endLoadingMore();
                    }
                }

                @Override
                public void onFinish() {
                    refreshLayout.endLoadingMore();
                }
            });
            // true means only that a request is in flight; its result arrives later through the
            // listener.
            return true;
        }
    }

    /**
     * Folds a page of news into newsShowList so the first row holds up to four cover items and
     * every other item gets its own row; both callers pass only non-empty pages.
     */
    private void setNewsShow(List<News> newsList) {
        int newSize = newsList.size();
        // When rows already exist, new items first top up the cover row to four, and the rest are
        // appended as single rows.
        if (newsShowList.size() > 0) {
            int currentCoverSize = newsShowList.get(0).getCover().size();
            if (currentCoverSize < 4) {
                // Example: a cover holding 3 and a page of 10 give 13, which is more than 4, so
                // item 0 joins the cover and items 1 to 9 become nine new rows; with a page of 1
                // the sum is exactly 4, so the else branch adds that item to the cover.
                if (newsList.size() + currentCoverSize > 4) {
                    for (int i = 0; i < 4 - currentCoverSize; i++) {
                        newsShowList.get(0).getCover().add(newsList.get(i));
                    }
                    for (int i = 4 - currentCoverSize; i < newSize; i++) {
                        NewsShow newsShow = new NewsShow();
                        newsShow.setNews(newsList.get(i));
                        newsShowList.add(newsShow);
                    }
                } else {
                    newsShowList.get(0).getCover().addAll(newsList);
                }
            } else {
                // The cover is already full, so each new item becomes its own row.
                for (int i = 0; i < newSize; i++) {
                    NewsShow newsShow = new NewsShow();
                    newsShow.setNews(newsList.get(i));
                    newsShowList.add(newsShow);
                }
            }
            return;
        }
        // First page into an empty list: with 10 items, items 0 to 3 form the cover row and items
        // 4 to 9 follow as six single rows, giving seven rows.
        if (newSize > 4) {
            NewsShow coverNewsShow = new NewsShow();
            List<News> coverNewsList = new ArrayList<>();

            for (int i = 0; i < 4; i++) {
                coverNewsList.add(newsList.get(i));
            }
            coverNewsShow.setCover(coverNewsList);
            newsShowList.add(coverNewsShow);
            for (int i = 4; i < newSize; i++) {
                NewsShow newsShow = new NewsShow();
                newsShow.setNews(newsList.get(i));
                newsShowList.add(newsShow);
            }
            return;
        } else {
            // Four items or fewer all go into the cover row, so the list holds just that one row.
            NewsShow coverNewsShow = new NewsShow();
            List<News> coverNewsList = new ArrayList<>();
            coverNewsList.addAll(newsList);
            coverNewsShow.setCover(coverNewsList);
            newsShowList.add(coverNewsShow);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding the returned root view fills the @BindView fields through
        // CPCVoiceFragment_ViewBinding; a view that is missing or of the wrong type makes binding
        // throw.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    protected int getContentViewLayoutID() {
        // This layout must contain the three view ids bound above.
        return R.layout.fragment_cpc_voice;
    }
}

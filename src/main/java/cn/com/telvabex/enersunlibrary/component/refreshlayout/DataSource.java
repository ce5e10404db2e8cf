package cn.com.telvabex.enersunlibrary.component.refreshlayout;

import android.content.Context;

/**
 * What a RefreshLayout asks for: refreshData on a pull, loadMore at the bottom of the list.
 */
public abstract class DataSource {
    protected Context mContext;

    public DataSource(Context context) {
        mContext = context;
    }

    /**
     * Pull-down refresh. The screen calls RefreshLayout.endRefreshing when its request is done.
     */
    public abstract void refreshData();

    /**
     * Loads the next page.
     *
     * @return true when a request was sent (the screen then calls RefreshLayout.endLoadingMore);
     * false when there is nothing more to load, so the load-more indicator stops at once
     */
    public abstract boolean loadMore();
}

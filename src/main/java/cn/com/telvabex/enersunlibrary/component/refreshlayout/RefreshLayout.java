/*
 * init builds the whole view tree: a SwipeRefreshLayout around an inner frame that holds the
 * content and a state view, plus a footer along the bottom. addView is overridden so that later
 * children go into that inner frame. The first list found among them becomes mTarget, which
 * decides whether a pull may refresh and when the bottom is reached. mRefreshing and mLoadingMore
 * keep a refresh and a load-more from running together, and the screen ends each by calling the
 * matching end method.
 */
package cn.com.telvabex.enersunlibrary.component.refreshlayout;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.com.telvabex.enersunlibrary.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Pull to refresh and load more around a list, with loading, empty and error views.
 * The children given in XML (or added later) are the content; a pull asks the DataSource for
 * refreshData, reaching the bottom of the list asks it for loadMore.
 */
public class RefreshLayout extends FrameLayout implements SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout mSwipe;
    /**
     * Holds the content children and, above them, the state view.
     */
    private FrameLayout mContent;
    private LinearLayout mStateView;
    private ProgressBar mStateProgress;
    private ImageView mStateImage;
    private TextView mStateText;
    /**
     * A small spinner with the loading text, shown only while a load-more runs; it lies over the
     * bottom of the list rather than inside it.
     */
    private LinearLayout mFooter;
    /**
     * The scrolling list found in the content; it decides whether a pull is a refresh and when the
     * bottom is reached.
     */
    private View mTarget;

    private DataSource mDataSource;
    private boolean mRefreshing = false;
    private boolean mLoadingMore = false;
    private boolean mLoadMoreEnabled = true;
    /**
     * True while the state view replaces the content; children added meanwhile are hidden too.
     */
    private boolean mContentHidden = false;
    /**
     * Each hidden child's visibility from before it was hidden, cleared again after the content is
     * shown.
     */
    private final Map<View, Integer> mHiddenVisibility = new HashMap<>();

    /**
     * 0 means no image is shown; a null mEmptyMessage means the default empty text.
     */
    private int mEmptyImage = 0;
    private int mErrorImage = 0;
    private String mEmptyMessage = null;

    public RefreshLayout(@NonNull Context context) {
        this(context, null);
    }

    public RefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mSwipe = new SwipeRefreshLayout(context);
        mSwipe.setOnRefreshListener(this);
        // Pulling stays off until setDataSource supplies a source.
        mSwipe.setEnabled(false);
        // The swipe layout's only child is the inner frame, which cannot scroll, so the check is
        // sent to the list inside it; without this a pull would start a refresh while the list is
        // scrolled down.
        mSwipe.setOnChildScrollUpCallback(new SwipeRefreshLayout.OnChildScrollUpCallback() {
            @Override
            public boolean canChildScrollUp(@NonNull SwipeRefreshLayout parent, @Nullable View child) {
                return contentCanScrollUp();
            }
        });
        mContent = new FrameLayout(context);
        mSwipe.addView(mContent, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mStateView = new LinearLayout(context);
        mStateView.setOrientation(LinearLayout.VERTICAL);
        mStateView.setGravity(Gravity.CENTER);
        mStateView.setVisibility(GONE);
        mStateProgress = new ProgressBar(context);
        mStateView.addView(mStateProgress, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mStateImage = new ImageView(context);
        mStateImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mStateView.addView(mStateImage, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mStateText = new TextView(context);
        mStateText.setGravity(Gravity.CENTER);
        mStateText.setTextColor(Color.GRAY);
        int pad = dp(12);
        mStateText.setPadding(pad, pad, pad, pad);
        mStateView.addView(mStateText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The state view is added before any content, and addView always inserts ahead of it, so
        // it stays the last child and draws above the content.
        mContent.addView(mStateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mFooter = new LinearLayout(context);
        mFooter.setOrientation(LinearLayout.HORIZONTAL);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setPadding(pad, pad / 2, pad, pad / 2);
        mFooter.setVisibility(GONE);
        mFooter.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView footerText = new TextView(context);
        footerText.setText(R.string.el_refresh_loading_more);
        footerText.setTextColor(Color.GRAY);
        footerText.setPadding(pad / 2, 0, 0, 0);
        mFooter.addView(footerText);

        // super.addView skips the override, so these two land in this layout and not in mContent;
        // the footer, added last, draws above the swipe layout.
        super.addView(mSwipe, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        super.addView(mFooter, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * Children from XML or code go into the content, below the state view.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Before init has made mContent, a child goes straight into this layout.
        if (mContent == null) {
            super.addView(child, index, params);
            return;
        }
        int stateIndex = mContent.indexOfChild(mStateView);
        // The index is capped at the state view's place. With the state view at 2, both index -1
        // and index 5 insert at 2, and the state view moves to 3.
        mContent.addView(child, index < 0 || index > stateIndex ? stateIndex : index, params);
        if (mContentHidden) {
            mHiddenVisibility.put(child, child.getVisibility());
            child.setVisibility(GONE);
        }
        // Only the first list found is hooked; once mTarget is set, later children are not
        // searched.
        if (mTarget == null) {
            hookList(child);
        }
    }

    private void hookList(View v) {
        if (v instanceof RecyclerView) {
            mTarget = v;
            ((RecyclerView) v).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // Fires only on a downward scroll that has reached the end; scrolling up never
                    // triggers it.
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        beginLoadingMore();
                    }
                }
            });
        } else if (v instanceof AbsListView) {
            mTarget = v;
            ((AbsListView) v).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Triggers when scrolling comes to rest with the last row visible; an empty
                    // list never triggers.
                    if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
                            && view.getLastVisiblePosition() == view.getCount() - 1) {
                        beginLoadingMore();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Searches nested groups depth first and stops at the first RecyclerView or
            // AbsListView.
            for (int i = 0; i < g.getChildCount() && mTarget == null; i++) {
                hookList(g.getChildAt(i));
            }
        }
    }

    private boolean contentCanScrollUp() {
        // A shown list decides by its own position. Otherwise any visible content child that can
        // still scroll up blocks the pull.
        if (mTarget != null && mTarget.isShown()) {
            return mTarget.canScrollVertically(-1);
        }
        for (int i = 0; i < mContent.getChildCount(); i++) {
            View c = mContent.getChildAt(i);
            if (c != mStateView && c.getVisibility() == VISIBLE && c.canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Without a data source a pull does nothing.
     */
    public void setDataSource(DataSource dataSource) {
        mDataSource = dataSource;
        mSwipe.setEnabled(dataSource != null);
    }

    /**
     * The pull gesture: asks the data source to refresh, unless a refresh or a load-more is
     * already running.
     */
    @Override
    public void onRefresh() {
        // A second pull during a refresh is ignored and leaves the spinner running.
        if (mRefreshing) {
            return;
        }
        // Without a source, or while a page loads, the spinner the gesture started is taken down
        // at once.
        if (mDataSource == null || mLoadingMore) {
            mSwipe.setRefreshing(false);
            return;
        }
        mRefreshing = true;
        mSwipe.setRefreshing(true);
        mDataSource.refreshData();
    }

    /**
     * Shows the refresh indicator only. It is called from the onStart of a refresh request, so it
     * must not ask the data source again.
     */
    public void beginRefreshing() {
        mRefreshing = true;
        mSwipe.setRefreshing(true);
    }

    public void endRefreshing() {
        mRefreshing = false;
        mSwipe.setRefreshing(false);
    }

    /**
     * Asks the data source for the next page, once at a time, not while refreshing and not after
     * closeLoadMore. A data source answering false (nothing to load) ends it at once.
     */
    public void beginLoadingMore() {
        if (!mLoadMoreEnabled || mDataSource == null || mLoadingMore || mRefreshing) {
            return;
        }
        mLoadingMore = true;
        mFooter.setVisibility(VISIBLE);
        if (!mDataSource.loadMore()) {
            endLoadingMore();
        }
    }

    public void endLoadingMore() {
        mLoadingMore = false;
        mFooter.setVisibility(GONE);
    }

    public void closeLoadMore() {
        // Nothing in this class sets the flag back to true, so load-more stays off for this
        // layout.
        mLoadMoreEnabled = false;
        endLoadingMore();
    }

    public void showLoadingView() {
        // A spinner alone, with no image and no text.
        showState(true, 0, null);
    }

    public void showContentView() {
        mStateView.setVisibility(GONE);
        setContentVisibility(VISIBLE);
    }

    public void showEmptyView() {
        // The default string is used only when no message was set; an image of 0 keeps the image
        // hidden.
        showState(false, mEmptyImage, mEmptyMessage != null ? mEmptyMessage
                : getContext().getString(R.string.el_refresh_empty));
    }

    /**
     * @param msg shown under the error image; null or empty shows a default text
     */
    public void showErrorView(String msg) {
        // A message made only of spaces also falls back to the default.
        showState(false, mErrorImage, msg != null && msg.trim().length() > 0 ? msg
                : getContext().getString(R.string.el_refresh_error));
    }

    private void showState(boolean loading, int image, String text) {
        setContentVisibility(GONE);
        mStateProgress.setVisibility(loading ? VISIBLE : GONE);
        if (image != 0) {
            mStateImage.setImageResource(image);
            mStateImage.setVisibility(VISIBLE);
        } else {
            mStateImage.setVisibility(GONE);
        }
        mStateText.setText(text);
        // Only the loading state passes null, which hides the text line.
        mStateText.setVisibility(text != null ? VISIBLE : GONE);
        mStateView.setVisibility(VISIBLE);
    }

    /**
     * Hiding keeps each content child's own visibility, so showing gives back exactly what the
     * screen had set.
     */
    private void setContentVisibility(int visibility) {
        boolean hide = visibility != VISIBLE;
        // A repeat call with the same state returns early, so hiding twice cannot overwrite the
        // saved visibilities with GONE.
        if (hide == mContentHidden) {
            return;
        }
        mContentHidden = hide;
        for (int i = 0; i < mContent.getChildCount(); i++) {
            View c = mContent.getChildAt(i);
            // The state view is skipped; its visibility belongs to showState and showContentView.
            if (c == mStateView) {
                continue;
            }
            if (hide) {
                mHiddenVisibility.put(c, c.getVisibility());
                c.setVisibility(GONE);
            } else {
                Integer v = mHiddenVisibility.get(c);
                // Falls back to VISIBLE when no visibility was saved for the child.
                c.setVisibility(v != null ? v : VISIBLE);
            }
        }
        if (!hide) {
            mHiddenVisibility.clear();
        }
    }

    public void setEmptyImage(int drawableRes) {
        mEmptyImage = drawableRes;
    }

    public void setErrorImage(int drawableRes) {
        mErrorImage = drawableRes;
    }

    public void setEmptyMessage(String message) {
        mEmptyMessage = message;
    }

    /**
     * Width of the empty and error image, in pixels.
     */
    public void setIcoWidth(int width) {
        // Changes the layout params init gave the image; requestLayout makes the new size take
        // effect.
        mStateImage.getLayoutParams().width = width;
        mStateImage.requestLayout();
    }

    /**
     * Height of the empty and error image, in pixels.
     */
    public void setIcoHeight(int height) {
        mStateImage.getLayoutParams().height = height;
        mStateImage.requestLayout();
    }

    private int dp(float dp) {
        // Truncates to whole pixels: 12 dp at density 2.5 gives 30 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}

/*
 * Tests RefreshLayout's state rules with a RecyclerView as its content and a counting DataSource.
 * setUp installs a data source whose refreshData counts and calls beginRefreshing, as a list
 * screen's request onStart does. Its loadMore counts and returns moreToLoad. The tests read the
 * SwipeRefreshLayout as child 0 and the load-more footer as child 1, so they depend on that child
 * order. They cover one refresh at a time, one load-more at a time, refresh and load-more
 * excluding each other, closing load-more, a layout with no data source, scrolling to the end and
 * the empty, error and content views.
 */
package cn.com.telvabex.enersunlibrary.component.refreshlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The refresh and load-more rules the list screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RefreshLayoutTest {
    private Activity activity;
    private RefreshLayout layout;
    private RecyclerView list;
    /**
     * refreshes and loads count calls that reach the data source. moreToLoad is what loadMore
     * returns, and each setUp resets it to true.
     */
    private int refreshes;
    private int loads;
    private boolean moreToLoad;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new RefreshLayout(activity);
        list = new RecyclerView(activity);
        layout.addView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.setContentView(layout);
        moreToLoad = true;
        layout.setDataSource(new DataSource(activity) {
            @Override
            public void refreshData() {
                refreshes++;
                // As the list screens do: the request's onStart shows the indicator.
                layout.beginRefreshing();
            }

            @Override
            public boolean loadMore() {
                loads++;
                return moreToLoad;
            }
        });
    }

    private SwipeRefreshLayout swipe() {
        return (SwipeRefreshLayout) layout.getChildAt(0);
    }

    private boolean footerShown() {
        return layout.getChildAt(1).getVisibility() == View.VISIBLE;
    }

    @Test
    public void pullRefreshesOnceUntilEndRefreshing() {
        // onRefresh is the pull callback. The first pull reaches refreshData once, and
        // beginRefreshing inside it shows the indicator.
        layout.onRefresh();
        assertEquals(1, refreshes);
        assertTrue(swipe().isRefreshing());
        // beginRefreshing from onStart, and a second pull while refreshing, ask for nothing more.
        layout.beginRefreshing();
        layout.onRefresh();
        assertEquals(1, refreshes);

        // endRefreshing clears the indicator and reopens refreshing, so the next pull brings the
        // count to 2.
        layout.endRefreshing();
        assertFalse(swipe().isRefreshing());
        layout.onRefresh();
        assertEquals(2, refreshes);
    }

    @Test
    public void beginRefreshingOnlyShowsTheIndicator() {
        layout.beginRefreshing();
        assertTrue(swipe().isRefreshing());
        assertEquals(0, refreshes);
        // No load-more while a refresh runs.
        layout.beginLoadingMore();
        assertEquals(0, loads);
    }

    @Test
    public void loadMoreRunsOnceAtATimeAndStopsOnFalse() {
        // The second call comes while the first load is still open, so it is ignored: loads stays
        // 1 and the footer shows.
        layout.beginLoadingMore();
        layout.beginLoadingMore();
        assertEquals(1, loads);
        assertTrue(footerShown());
        // A pull while loading more is refused.
        layout.onRefresh();
        assertEquals(0, refreshes);
        assertFalse(swipe().isRefreshing());

        layout.endLoadingMore();
        assertFalse(footerShown());

        // When loadMore returns false the footer is not shown. A later beginLoadingMore still
        // reaches the data source (loads becomes 3), so false does not close load-more the way
        // closeLoadMore does.
        moreToLoad = false;
        layout.beginLoadingMore();
        assertEquals(2, loads);
        assertFalse(footerShown());
        layout.beginLoadingMore();
        assertEquals(3, loads);
    }

    @Test
    public void closedLoadMoreAndMissingDataSourceAskForNothing() {
        // After closeLoadMore, beginLoadingMore never reaches the data source.
        layout.closeLoadMore();
        layout.beginLoadingMore();
        assertEquals(0, loads);

        // A layout with no data source starts with pulling disabled. The calls that follow must
        // all return without throwing, which is the whole check.
        RefreshLayout plain = new RefreshLayout(activity);
        assertFalse(((SwipeRefreshLayout) plain.getChildAt(0)).isEnabled());
        plain.onRefresh();
        plain.beginLoadingMore();
        plain.endRefreshing();
        plain.endLoadingMore();
    }

    @Test
    public void scrollingToTheBottomOfTheListLoadsMore() {
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView v = new TextView(parent.getContext());
                // 50 rows of 100 px make 5000 px of content, far taller than the 800 px layout.
                // Scrolling 1000 stays well above the end, and scrolling 10000 is clamped at the
                // end, which triggers exactly one load.
                v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(v) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return 50;
            }
        });
        // Measuring and laying out give the list a size, so it creates rows and scrollBy can move.
        // Without this, scrolling would do nothing.
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);
        list.scrollBy(0, 1000);
        assertEquals(0, loads);
        list.scrollBy(0, 10000);
        assertEquals(1, loads);
    }

    @Test
    public void stateViewsHideAndGiveBackTheContent() {
        // A view the screen itself hid must stay GONE after showContentView, while the list the
        // empty view covered comes back.
        View hiddenByScreen = new View(activity);
        hiddenByScreen.setVisibility(View.GONE);
        layout.addView(hiddenByScreen);

        layout.setEmptyMessage("No books");
        layout.showEmptyView();
        assertEquals(View.GONE, list.getVisibility());
        assertTrue(shownText(layout, "No books"));

        // A null message falls back to the el_refresh_error string; a non-null one replaces it.
        layout.showErrorView(null);
        assertTrue(shownText(layout, activity.getString(cn.com.telvabex.enersunlibrary.R.string.el_refresh_error)));
        layout.showErrorView("Server down");
        assertTrue(shownText(layout, "Server down"));

        layout.showContentView();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, hiddenByScreen.getVisibility());
        assertFalse(shownText(layout, "Server down"));
    }

    /**
     * Like a plain text search, but it stops at any view that isn't shown, so a hidden state view
     * with the same text does not match.
     */
    private static boolean shownText(View v, String text) {
        if (!v.isShown()) {
            return false;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (shownText(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

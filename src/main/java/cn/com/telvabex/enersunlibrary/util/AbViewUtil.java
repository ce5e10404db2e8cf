package cn.com.telvabex.enersunlibrary.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class AbViewUtil {

    public static float dip2px(Context context, float dipValue) {
        return dipValue * context.getResources().getDisplayMetrics().density;
    }

    public static float sp2px(Context context, float spValue) {
        return spValue * context.getResources().getDisplayMetrics().scaledDensity;
    }

    /** Measures the view, so it also works before layout. */
    public static int getViewHeight(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return view.getMeasuredHeight();
    }

    /**
     * Sets the list's height to the sum of its rows, so it wraps its content inside a scrolling
     * parent. lineNumber is the number of columns of a grid (0 or 1 for a list); verticalSpace is
     * the gap between rows of a grid and the height of an empty list.
     */
    public static void setAbsListViewHeight(AbsListView absListView, int lineNumber, int verticalSpace) {
        ListAdapter adapter = absListView.getAdapter();
        if (adapter == null) return;
        int columns = Math.max(1, lineNumber);
        int count = adapter.getCount();
        int total = 0;
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < count; i += columns) {
            View item = adapter.getView(i, null, absListView);
            item.measure(spec, spec);
            total += item.getMeasuredHeight();
        }
        int rows = (count + columns - 1) / columns;
        if (rows == 0) {
            total = verticalSpace;
        } else if (absListView instanceof ListView) {
            total += ((ListView) absListView).getDividerHeight() * (rows - 1);
        } else {
            total += verticalSpace * (rows - 1);
        }
        ViewGroup.LayoutParams params = absListView.getLayoutParams();
        if (params == null) return;
        params.height = total + absListView.getPaddingTop() + absListView.getPaddingBottom();
        absListView.setLayoutParams(params);
    }
}

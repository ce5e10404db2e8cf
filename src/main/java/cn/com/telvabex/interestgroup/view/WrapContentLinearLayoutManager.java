/*
 * Only the children currently laid out are measured. The result is exact when every item is laid
 * out and an average-based estimate otherwise, and it is 0 before any child exists.
 */
package cn.com.telvabex.interestgroup.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * LinearLayoutManager that also tells the height of its content (all items), used to scroll the
 * chat list along with the soft keyboard.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * 所有条目的总高度：已布局条目的高度之和，未布局的条目按已布局条目的平均高度计算
     */
    public int getRecyclerHeight() {
        int childCount = getChildCount();
        if (childCount == 0) {
            return 0;
        }
        int height = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The decorated height includes ItemDecoration insets. Margins are added separately.
            height += getDecoratedMeasuredHeight(child) + params.topMargin + params.bottomMargin;
        }
        int itemCount = getItemCount();
        if (itemCount > childCount) {
            // Example: 5 laid-out children totalling 500 px with 20 items gives 500*20/5 = 2000.
            // The long cast keeps the product from overflowing int.
            height = (int) ((long) height * itemCount / childCount);
        }
        return height;
    }
}

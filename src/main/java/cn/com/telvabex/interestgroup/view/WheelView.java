/*
 * A ScrollView holding one vertical LinearLayout of single-line TextViews. The layout contains
 * offset blank rows, one row per item, then offset blank rows. Every row is treated as itemHeight
 * tall, and onMeasure forces the view to show exactly displayItemCount rows. Because of the blank
 * rows, scrolling by n rows puts items[n] in the middle row. That is why a settled scrollY divided
 * by itemHeight is the selected index, and why refreshItems colours child selectedIndex + offset.
 * After a touch ends, scrollerTask polls until scrolling stops, snaps to the nearest row and
 * selects it. setItems must run before setSeletion.
 */
package cn.com.telvabex.interestgroup.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.com.telvabex.interestgroup.R;

/**
 * 滚轮选择控件：offset行空白 + 选项 + offset行空白，中间一行为选中项，滚动停止后对齐到整行
 */
public class WheelView extends ScrollView {

    private LinearLayout views;
    private List<String> items = new ArrayList<>();
    /**
     * Only setItems reads this value, so setOffset takes effect at the next setItems call.
     */
    private int offset = 1;// 选中项上下各显示的行数
    /**
     * Equals 2*offset+1, for example 3 rows when offset is 1. It stays 0 until setItems, so
     * onMeasure keeps the parent's spec until then.
     */
    private int displayItemCount;// 显示的行数
    /**
     * Measured once from the first row ever created. Later rows are assumed to have the same
     * height, and the value is not recomputed when items are replaced.
     */
    private int itemHeight = 0;
    private int selectedIndex = 0;// 选中项在items中的位置
    private Paint paint;

    private Runnable scrollerTask = new Runnable() {
        // Starts at -1 and returns to -1 after each settle, so every check first records a
        // position and compares again 50 ms later.
        private int lastScrollY = -1;

        @Override
        public void run() {
            int scrollY = getScrollY();
            if (scrollY != lastScrollY) {
                // 仍在滚动
                lastScrollY = scrollY;
                postDelayed(this, 50);
                return;
            }
            lastScrollY = -1;
            if (itemHeight == 0) {
                return;
            }
            // Example: with itemHeight 100 and scrollY 260, divided is 2 and remainder is 60.
            // Since 60 > 50, the wheel snaps to 300 and selects items[3]. A scrollY of 240 snaps
            // back to 200 and items[2].
            int remainder = scrollY % itemHeight;
            int divided = scrollY / itemHeight;
            if (remainder > itemHeight / 2) {
                divided++;
            }
            smoothScrollTo(0, divided * itemHeight);
            // select clamps, so a snap past the last row still yields a valid index.
            select(divided);
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView accepts a single child, so every row goes into views.
        addView(views);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        displayItemCount = offset * 2 + 1;
        // Rebuilds every row, including the blank ones, from scratch.
        views.removeAllViews();
        for (int i = 0; i < offset; i++) {
            views.addView(createView(""));
        }
        for (String item : items) {
            views.addView(createView(item));
        }
        for (int i = 0; i < offset; i++) {
            views.addView(createView(""));
        }
        // Recolours the rows for the current selectedIndex. requestLayout lets onMeasure apply the
        // new displayItemCount.
        refreshItems();
        requestLayout();
    }

    private TextView createView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setText(item);
        tv.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        tv.setPadding(padding, padding, padding, padding);
        // UNSPECIFIED specs give the row's natural height: one line of 20sp text plus 15dp of
        // padding above and below.
        if (itemHeight == 0) {
            tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = tv.getMeasuredHeight();
        }
        return tv;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (itemHeight > 0 && displayItemCount > 0) {
            // EXACTLY fixes the height. For example, itemHeight 150 with offset 2 gives 750 px.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * displayItemCount, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 选中第position项（超出范围时取最近的一项）
     */
    public void setSeletion(int position) {
        if (items.isEmpty()) {
            return;
        }
        // Out-of-range positions are clamped. For example, position 10 with 5 items becomes 4, and
        // a negative position becomes 0.
        final int index = Math.max(0, Math.min(position, items.size() - 1));
        select(index);
        // Posted so the scroll runs after pending layout. ScrollView clamps scrollTo to the
        // laid-out content, which would stop it at 0 before the rows have height.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, index * itemHeight);
            }
        });
    }

    /**
     * 选中项在items中的位置（0为第一项）
     */
    public int getSeletedIndex() {
        return selectedIndex;
    }

    public String getSeletedItem() {
        return items.isEmpty() ? "" : items.get(selectedIndex);
    }

    private void select(int index) {
        // With an empty items list this yields 0, because max(0, -1) is 0.
        selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
        refreshItems();
    }

    private void refreshItems() {
        // The blank rows shift item indices by offset inside views.
        int selectedPosition = selectedIndex + offset;
        for (int i = 0; i < views.getChildCount(); i++) {
            TextView tv = (TextView) views.getChildAt(i);
            tv.setTextColor(i == selectedPosition ? getResources().getColor(R.color.colorAccent) : Color.GRAY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Removing any pending check first keeps two polling chains from running at once.
            removeCallbacks(scrollerTask);
            postDelayed(scrollerTask, 50);
        }
        return super.onTouchEvent(ev);
    }

    /**
     * For example, a fling of 3000 px/s starts at 1000 px/s, so fewer rows go by before the snap
     * check.
     */
    @Override
    public void fling(int velocityY) {
        // 减慢惯性滚动
        super.fling(velocityY / 3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemHeight == 0) {
            return;
        }
        // The paint is created on the first draw that has a known itemHeight.
        if (paint == null) {
            paint = new Paint();
            paint.setColor(getResources().getColor(R.color.colorAccent));
            paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        }
        // 选中行的上下两条分隔线（随内容滚动，所以加上scrollY）
        float top = getScrollY() + itemHeight * offset;
        // Example: with offset 1 and itemHeight 100, the lines sit 100 and 200 px below the
        // visible top, framing the middle row.
        float bottom = getScrollY() + itemHeight * (offset + 1);
        canvas.drawLine(0, top, getWidth(), top, paint);
        canvas.drawLine(0, bottom, getWidth(), bottom, paint);
    }
}

/*
 * Adds no behaviour to ScrollView. The three constructors pass their arguments straight to the
 * parent, so the view can be built in code or inflated from layout XML.
 */
package cn.com.telvabex.interestgroup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 嵌套完全展开的列表（RecyclerView）的ScrollView：整页一起滚动
 */
public class FullyScrollView extends ScrollView {

    public FullyScrollView(Context context) {
        super(context);
    }

    public FullyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

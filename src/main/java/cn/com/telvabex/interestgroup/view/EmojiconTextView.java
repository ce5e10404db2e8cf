/*
 * Adds no behaviour to TextView. The three constructors only pass through to the parent, so the
 * view can be created in code or inflated from layout XML.
 */
package cn.com.telvabex.interestgroup.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示表情的文本控件（表情为Unicode字符，由系统字体绘制）
 */
public class EmojiconTextView extends TextView {

    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

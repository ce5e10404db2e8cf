/*
 * Makes the delete key remove whole Unicode code points, so an emoji stored as a surrogate pair
 * vanishes in one press instead of leaving half a pair. All other keys go to EditText unchanged.
 */
package cn.com.telvabex.interestgroup.view;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * 可输入表情的文本框：退格键一次删除一个完整的表情（表情为Unicode字符，可能占两个char）
 */
public class EmojiconEditText extends EditText {

    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_DEL) {
            return super.onKeyDown(keyCode, event);
        }
        Editable text = getText();
        int start = getSelectionStart();
        int end = getSelectionEnd();
        // Without focus there is no cursor to delete at: emoji are appended at the end, so the
        // last one is deleted.
        if (!hasFocus() || start < 0 || end < 0) {
            start = end = text.length();
        }
        if (start != end) {
            // The selection can run backwards (start > end), so min and max order the range.
            text.delete(Math.min(start, end), Math.max(start, end));
        } else if (end > 0) {
            // offsetByCodePoints steps back one code point from the cursor. That is two chars for
            // a surrogate pair and one char otherwise.
            text.delete(Character.offsetByCodePoints(text, end, -1), end);
        }
        // The key is consumed, so EditText's own handling does not delete a second time.
        return true;
    }
}

/*
 * A vertical letter index bar. onDraw splits the view height into one equal slot per LETTERS entry
 * and draws each letter centred in its slot. Touches map the finger's y to a slot. When the slot
 * changes, the listener is notified and the optional mTextDialog shows the letter. The field
 * choose is shared by touch handling and drawing so the touched letter is highlighted. Release or
 * cancel clears the highlight and hides the dialog.
 */
package cn.com.telvabex.interestgroup.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.com.telvabex.interestgroup.R;

/**
 * 右侧的字母索引条（A-Z、#），与PinyinComparator的排序字母一致
 */
public class SideBar extends View {

    /**
     * The order matters: a slot's index is its position in this array, so slot 0 is at the top.
     */
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * -1 means no letter is touched. Comparing against it also keeps the listener from firing
     * repeatedly while the finger stays in one slot.
     */
    private int choose = -1;// 选中的字母
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView mTextDialog;// 屏幕中间显示的字母

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        float singleHeight = (float) height / LETTERS.length;
        // The text size is the smaller of 80% of a slot and 12sp, so letters do not overlap on a
        // short bar.
        paint.setTextSize(Math.min(singleHeight * 0.8f,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics())));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? getResources().getColor(R.color.colorAccent) : Color.GRAY);
            paint.setFakeBoldText(i == choose);
            float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
            // ascent is negative, so subtracting half of descent+ascent moves the baseline until
            // the glyphs centre on the slot's middle. For example, a height of 540 gives 20 px
            // slots, and letter 0 centres at y = 10.
            float yPos = singleHeight * i + singleHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Example: height 540 and y = 100 gives 100/540*27 = 5, which is "F".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                choose = -1;
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
            default:
                setBackgroundColor(0x22000000);
                // Indices outside 0..26 are ignored. For example, y equal to the height gives 27,
                // so nothing changes when the finger slides past the bottom.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(LETTERS[index]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    choose = index;
                    invalidate();
                }
                break;
        }
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}

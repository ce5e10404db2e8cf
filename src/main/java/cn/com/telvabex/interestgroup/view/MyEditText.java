/*
 * Wraps an inflated EditText between add and reduce text buttons to form a counter field that
 * starts at "1". onFinishInflate inflates the child layout, then init_widget finds the views and
 * addListener attaches the handlers, so getText, setText and setEnabled expect inflation to have
 * finished. Add wraps past max back to 1, reduce stops at 0, and an empty field counts as 0.
 */
package cn.com.telvabex.interestgroup.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.telvabex.enersunlibrary.util.AbViewUtil;
import cn.com.telvabex.interestgroup.R;

/**
 * 带添加和减少按钮的文本框
 */

public class MyEditText extends LinearLayout {
    private EditText mEditText;
    private TextView bAdd;
    private TextView bReduce;
    /**
     * The highest value the add button reaches before wrapping; setMaxNumber changes it.
     */
    private int max = 999;


    public MyEditText(Context ctxt, AttributeSet attrs) {
        super(ctxt, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child layout is inflated into this LinearLayout only after the XML children have
        // finished inflating.
        LayoutInflater.from(getContext()).inflate(R.layout.my_edit_text, this);
        init_widget();
        addListener();

    }


    /**
     * 初始化组件
     */
    public void init_widget() {
        mEditText = (EditText) findViewById(R.id.et01);
        bAdd = (TextView) findViewById(R.id.bt01);
        bReduce = (TextView) findViewById(R.id.bt02);
        mEditText.setText("1");
    }


    /**
     * 注册事件
     */
    public void addListener() {
        MyEditText.MyTextWctch wctch = new MyEditText.MyTextWctch();
        mEditText.addTextChangedListener(wctch);

        bAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = mEditText.getText().toString();
                // An empty field is treated as 0, so add gives 1.
                if (number.isEmpty()) {
                    number = "0";
                }
                int num = Integer.valueOf(number);
                num++;
                // Wraps instead of clamping: with max 999, "999" becomes 1000 and then 1.
                if (num > max) {
                    num = 1;
                    // 最大不能超过max

                }

                mEditText.setText(Integer.toString(num));
                number = mEditText.getText().toString();
                // Moves the cursor to after the last digit once the new text is set.
                mEditText.setSelection(number.length());

            }
        });

        bReduce.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = mEditText.getText().toString();
                if (number.isEmpty()) {
                    number = "0";
                }
                int num = Integer.valueOf(number);
                num--;
                // Clamps instead of wrapping: "0" becomes -1 and then 0 again.
                if (num < 0) {
                    num = 0;
                    // 最小不能为负数

                }
                mEditText.setText(Integer.toString(num));
                mEditText.setSelection(mEditText.getText().toString().length());
            }
        });
        mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus puts the cursor at the end; losing focus with an empty field
                // writes "0", matching how the buttons read empty text.
                if (hasFocus) {
                    mEditText.setSelection(mEditText.getText().toString().length());
                } else {
                    String number = mEditText.getText().toString();
                    if (number.isEmpty()) {
                        mEditText.setText("0");
                    }
                }
            }
        });

    }

    public Editable getText() {
        return mEditText.getText();
    }

    public void setText(CharSequence s) {
        mEditText.setText(s);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            bAdd.setVisibility(VISIBLE);
            bReduce.setVisibility(VISIBLE);
            LayoutParams ll = (LayoutParams) mEditText.getLayoutParams();
            // When enabled, the field is fixed at 40dp, converted to pixels for the screen
            // density; when disabled, it shrinks to its content and both buttons disappear.
            ll.width = (int) AbViewUtil.dip2px(getContext(), 40);
            mEditText.setLayoutParams(ll);
        } else {
            bAdd.setVisibility(GONE);
            bReduce.setVisibility(GONE);
            LayoutParams ll = (LayoutParams) mEditText.getLayoutParams();
            ll.width = LayoutParams.WRAP_CONTENT;
            mEditText.setLayoutParams(ll);
        }
        mEditText.setEnabled(enabled);
    }

    /**
     * Affects only later add clicks; the value already shown is not clamped.
     */
    public void setMaxNumber(int maxNumber) {
        max = maxNumber;
    }


    class MyTextWctch implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }


        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String number = mEditText.getText().toString();
            // A lone "+" or "-" is replaced by "0". The nested setText runs this watcher again
            // with "0", which changes nothing further.
            if (number.equals("+") || number.equals("-")) {
                mEditText.setText("0");
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}

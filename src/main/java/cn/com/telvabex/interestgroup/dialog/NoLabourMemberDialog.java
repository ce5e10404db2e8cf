/*
 * Shows a message with a single button, and closes when either the button or the close icon is
 * tapped. Callers start it through readyGo, which puts the message and an optional button label
 * into the extras that onCreate reads back.
 */
package cn.com.telvabex.interestgroup.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.util.AbStrUtil;
import cn.com.telvabex.interestgroup.R;

public class NoLabourMemberDialog extends ElBaseActivity {
    @BindView(R.id.btn_apply)
    TextView btnApply;

    @BindView(R.id.tv_content)
    TextView tvContent;

    @OnClick(R.id.ib_close)
    protected void closeClick(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    @OnClick(R.id.btn_apply)
    public void onClick() {
        finish();
    }

    private final static String CONTENT = "content";
    private final static String BTN_CONTENT = "btnContent";

    /**
     * Writes under the same CONTENT and BTN_CONTENT keys that onCreate reads, so the two must stay
     * in step.
     */
    public static void readyGo(Context mContext, String content, String btnContent) {
        Intent intent = new Intent(mContext, NoLabourMemberDialog.class);
        Bundle bundle = new Bundle();
        bundle.putString(CONTENT, content);
        bundle.putString(BTN_CONTENT, btnContent);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base class's
        // onCreate runs.
        mode = TransitionMode.DEFAULT;
        super.onCreate(savedInstanceState);
        tvContent.setText(getIntent().getExtras().getString(CONTENT));
        // An empty or absent button label keeps the text from the layout.
        if (!AbStrUtil.isEmpty(getIntent().getExtras().getString(BTN_CONTENT))) {
            btnApply.setText(getIntent().getExtras().getString(BTN_CONTENT));
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_no_labour_member;
    }
}

/*
 * Shows three rule lines, taken from one content extra, in a panel sized to 70% of the screen
 * width.
 */
package cn.com.telvabex.interestgroup.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.util.ScreenUtil;
import cn.com.telvabex.interestgroup.R;

public class RuleDialog extends ElBaseActivity {
    String content;
    @BindView(R.id.step_rule_time)
    TextView ruleTime;
    @BindView(R.id.step_rule_address)
    TextView ruleAddress;
    @BindView(R.id.step_rule_speed)
    TextView ruleSpeed;
    @BindView(R.id.ll_rule)
    LinearLayout llRule;

    @OnClick(R.id.ib_close)
    protected void closeClick(View view) {
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = getIntent().getExtras().getString("content");
        int width = ScreenUtil.getScreenWidth(mContext);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) llRule.getLayoutParams();
        // On a 1000-pixel-wide screen this gives (int)(1000 * 0.7) = 700 pixels; the cast
        // truncates any fraction.
        lp.width = (int) (width * 0.7);
        llRule.setLayoutParams(lp);
        // split takes a regex, so the bar is escaped to match it literally. content must hold at
        // least three parts: for example, "a|b|c" puts a, b and c into time, address and speed.
        // Any parts after the third are ignored.
        String[] rules = content.split("\\|");
        ruleTime.setText(rules[0]);
        ruleAddress.setText(rules[1]);
        ruleSpeed.setText(rules[2]);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_rule;
    }
}

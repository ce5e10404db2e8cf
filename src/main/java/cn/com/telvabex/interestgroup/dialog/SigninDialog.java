/*
 * Shows the outcome of a sign-in: a success or failure icon and a message built from the intent
 * extras. The close button simply finishes the screen.
 */
package cn.com.telvabex.interestgroup.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.interestgroup.R;

/**
 * 签到结果
 */
public class SigninDialog extends ElBaseActivity{

    @OnClick(R.id.ib_close)
    protected void closeClick(View view){
        finish();
    }

    @BindView(R.id.iv_signin)
    protected ImageView ivSign;

    @BindView(R.id.tv_content)
    protected TextView tvContent;

    private String content;
    private boolean isSuccess;
    private String signCode;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_signin;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = getIntent().getExtras().getString("content");
        // A missing isSuccess extra reads as false, so the failure icon is shown.
        isSuccess = getIntent().getExtras().getBoolean("isSuccess");
        signCode = getIntent().getExtras().getString("signCode");

        if(isSuccess){
            ivSign.setImageResource(R.drawable.ico_signin_success);
        }else{
            ivSign.setImageResource(R.drawable.ico_signin_faild);
        }
        // With a sign code, the label and code are appended: content "Done" with code "42" gives
        // "Done", then the signin_code string, then "42". Without a code, only the content is
        // shown.
        if (signCode != null){
            tvContent.setText(content + getString(R.string.signin_code)+signCode);
        }else{
            tvContent.setText(content);
        }
    }

}

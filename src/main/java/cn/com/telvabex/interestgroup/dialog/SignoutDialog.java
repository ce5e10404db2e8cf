/*
 * Shows the outcome of a sign-out: a success or failure icon and the message passed in the content
 * extra. The close button closes the screen.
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
 * 签出结果
 */
public class SignoutDialog extends ElBaseActivity{

    @OnClick(R.id.ib_close)
    protected void closeClick(View view){
        finish();
    }

    @BindView(R.id.iv_signout)
    protected ImageView ivSign;

    @BindView(R.id.tv_content)
    protected TextView tvContent;

    private String content;
    private boolean isSuccess;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_signout;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = getIntent().getExtras().getString("content");
        // A missing isSuccess extra reads as false. Failure reuses the sign-in failure icon; only
        // success has its own sign-out image.
        isSuccess = getIntent().getExtras().getBoolean("isSuccess");

        if(isSuccess){
            ivSign.setImageResource(R.drawable.ico_signout_success);
        }else{
            ivSign.setImageResource(R.drawable.ico_signin_faild);
        }

        // The text is shown as given, with no sign code appended as the sign-in result does.
        tvContent.setText(content);
    }

}

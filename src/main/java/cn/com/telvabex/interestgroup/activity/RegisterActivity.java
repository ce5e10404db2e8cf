/*
 * Walks a new user through a multi-step sign-up on one screen, with btnReg's label marking the
 * current step. The steps are a picture code check, an SMS code request, an SMS code check, and
 * password setting through activeAccount. A final login step then returns tel and password to the
 * caller with RESULT_OK. Each successful request swaps the visible panel and relabels the button.
 * An SMS receiver, active between onResume and onPause, fills the code field, and a countdown
 * thread posts to a main-thread handler that locks the send button for about a minute.
 */
package cn.com.telvabex.interestgroup.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.enersunlibrary.util.AbStrUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.bll.UserBll;
import cn.com.telvabex.interestgroup.receiver.SmsReceiver;
import cn.com.telvabex.interestgroup.util.DES3Util;
import cn.com.telvabex.interestgroup.util.PictureVerifyCodeUtil;

public class RegisterActivity extends ElBaseSwipeBackActivity implements SmsReceiver.VerifyCodeListener {

    /**
     * The what value of countdown messages; the handler ignores messages with any other value.
     */
    private final int TIMER = 1;//发送验证码定时

    @BindView(R.id.btn_send_verify)
    protected Button btnSend;
    @BindView(R.id.iv_verify)
    protected ImageView ivVerify;
    @BindView(R.id.et_picture_verify_code)
    protected EditText etPicVc;
    @BindView(R.id.et_verify_code)
    protected EditText etVc;
    @BindView(R.id.et_tel)
    protected EditText etTel;
    @BindView(R.id.et_password)
    protected EditText etPassword;
    @BindView(R.id.et_repassword)
    protected EditText etRePassword;
    @BindView(R.id.btn_reg)
    protected Button btnReg;
    @BindView(R.id.tv_verify_info)
    protected TextView tvVerifyInfo;

    @BindView(R.id.ll_code)
    protected LinearLayout llCode;
    @BindView(R.id.ll_password)
    protected LinearLayout llPassword;
    @BindView(R.id.ll_tel)
    protected LinearLayout llTel;
    @BindView(R.id.ll_smile)
    protected LinearLayout llSmile;

    /**
     * Gets SMS broadcasts only while registered between onResume and onPause, and reports codes
     * through OnVerifyCodeGet.
     */
    SmsReceiver smsReceiver = new SmsReceiver();

    @OnClick(R.id.iv_verify)
    protected void picVerClick(View v){
        // Each tap draws a new image. checkPictureVerifyCode later compares the entry with the
        // singleton's getCode().
        ivVerify.setImageBitmap(PictureVerifyCodeUtil.getInstance(mContext).createBitmap());
    }

    @OnClick(R.id.btn_send_verify)
    protected void sendClick(View v){
        sendVerifyCode();
    }

    @OnClick(R.id.btn_reg)
    protected void regClick(View v){
        // Steps are chosen by the button label, so each step's success handler must set the label
        // for the next one. Any label other than login, register or next_step, such as submit,
        // goes to changePassword.
        if (btnReg.getText().toString().equals(getString(R.string.login))){
            Intent intent = new Intent();
            intent.putExtra("tel", etTel.getText().toString());
            intent.putExtra("password", etPassword.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        } else if (btnReg.getText().toString().equals(getString(R.string.register))){
            checkPictureVerifyCode();
        } else if (btnReg.getText().toString().equals(getString(R.string.next_step))){
            register();
        } else {
            changePassword();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_register;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The listener is set before the receiver is registered, so a code that arrives at once
        // already reaches etVc.
        smsReceiver.setOnVerifyCodeListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(smsReceiver, filter);
    }

    @Override
    protected void onPause() {
        // Unregistering here mirrors the register call in onResume, so the receiver is never
        // registered twice.
        unregisterReceiver(smsReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Lets a running countdown thread stop at its next loop check.
        isRun = false;
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the value is already in place while the base onCreate
        // runs.
        mode = ElBaseActivity.TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);

        ivVerify.setImageBitmap(PictureVerifyCodeUtil.getInstance(mContext).createBitmap());
    }

    private void sendVerifyCode(){
        // Only emptiness and a length of 11 are checked; the digits themselves are not validated.
        if (AbStrUtil.isEmpty(etTel.getText().toString()) || etTel.getText().toString().length() != 11){
            showSnackbar(getString(R.string.input_right_tel));
        } else {
            // The phone is DES3-encoded, and the literal "1" is passed here as it is in
            // checkVerifyCode.
            new UserBll().getVerifyCode(mContext, DES3Util.encode(etTel.getText().toString()), "1", new ElStringHttpResponseListener() {
                @Override
                public void onStart() {
                    showProgressDialog(getString(R.string.getting_verify_code));
                }

                @Override
                public void onFailure(int statusCode, String content, Throwable error) {
                    showSnackbar(error.getMessage());
                    etVc.setText("");
                }

                @Override
                public void onFinish() {
                    closeProgressDialog();
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    tvVerifyInfo.setText(getString(R.string.we_send_verify_code_to) + etTel.getText().toString() + getString(R.string.please_input_verify_code));
                    // Moves to the code step: the label becomes next_step, the code panel replaces
                    // the phone panel, and the countdown locks the resend button.
                    btnReg.setText(R.string.next_step);
                    llTel.setVisibility(View.GONE);
                    llCode.setVisibility(View.VISIBLE);

                    initTimer();
                }

                @Override
                public void onErrorData(String content) {
                    showSnackbar(content);
                    etVc.setText("");
                }
            });
        }
    }

    private void checkPictureVerifyCode(){
        if (!AbStrUtil.isEmpty(etPicVc.getText().toString())){
            // The match ignores case by lowercasing both sides, so "Ab3x" matches "ab3X". An empty
            // entry is rejected before this.
            if (PictureVerifyCodeUtil.getInstance(mContext).getCode().toLowerCase().equals(etPicVc.getText().toString().toLowerCase())){
                sendVerifyCode();
            } else {
                showSnackbar(getString(R.string.picture_verify_code_mistake));
            }
        } else {
            showSnackbar(getString(R.string.please_full));
        }
    }

    private void changePassword(){
        if (AbStrUtil.isEmpty(etPassword.getText().toString()) ||  AbStrUtil.isEmpty(etRePassword.getText().toString())){
            showSnackbar(getString(R.string.please_full));
        } else {
            // Both entries must be equal. The password is sent as typed, together with the encoded
            // phone and the SMS code from the earlier step.
            if (etPassword.getText().toString().equals(etRePassword.getText().toString())){
                new UserBll().activeAccount(mContext, DES3Util.encode(etTel.getText().toString()), etVc.getText().toString(), etPassword.getText().toString(), new ElStringHttpResponseListener() {
                    @Override
                    public void onStart() {
                        showProgressDialog(getString(R.string.setting_password_info));
                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        showSnackbar(error.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        closeProgressDialog();
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        llPassword.setVisibility(View.GONE);
                        llSmile.setVisibility(View.VISIBLE);
                        // The login label makes the next tap return the credentials to the caller,
                        // which signs in with them.
                        btnReg.setText(R.string.login);
                    }

                    @Override
                    public void onErrorData(String content) {
                        showSnackbar(content);
                    }
                });
            } else {
                showSnackbar(getString(R.string.password_not_same));
            }
        }
    }

    private void register(){
        if (AbStrUtil.isEmpty(etVc.getText().toString())){
            showSnackbar(getString(R.string.please_full));
        } else {
            // Verifies the SMS code for the encoded phone. On success the password panel appears
            // and the label becomes submit, which regClick routes to changePassword.
            new UserBll().checkVerifyCode(mContext, DES3Util.encode(etTel.getText().toString()), etVc.getText().toString(), "1", new ElStringHttpResponseListener() {
                @Override
                public void onStart() {
                    showProgressDialog(getString(R.string.checking_verify_code));
                }

                @Override
                public void onFailure(int statusCode, String content, Throwable error) {
                    showSnackbar(error.getMessage());
                }

                @Override
                public void onFinish() {
                    closeProgressDialog();
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    llCode.setVisibility(View.GONE);
                    llPassword.setVisibility(View.VISIBLE);
                    btnReg.setText(R.string.submit);
                }

                @Override
                public void onErrorData(String content) {
                    showSnackbar(content);
                }
            });
        }
    }

    private void initTimer(){
        isRun = true;
        // Each call increments timerId, so an older thread sees that its id no longer matches and
        // stops. Only the newest countdown then updates the button.
        final int id = ++timerId;
        btnSend.setEnabled(false);
        new Thread(new Runnable() {

            @Override
            public void run() {
                // num starts at 60 and is decremented before each send, so messages carry 59 down
                // to 0 and then -1. The button is re-enabled at 0, about 59 seconds in, and the
                // loop exits after sending -1.
                int num = 60;
                while (isRun && id == timerId) {

                    Message msg = new Message();
                    msg.what = TIMER;
                    num--;
                    msg.arg1 = num;
                    handler.sendMessage(msg);

                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if (num < 0) {
                        break;
                    }
                }
            }
        }).start();
    }
    /**
     * volatile so the timer thread sees the writes made on the main thread by initTimer and
     * onDestroy.
     */
    private volatile boolean isRun = false;
    private volatile int timerId;
    /**
     * Created on the main thread during field setup, so handleMessage runs there and may change
     * views.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == TIMER) {
                // A positive count shows the seconds left on a gray button. Zero or less restores
                // the plain label and the blue background and enables the button again.
                if (msg.arg1 > 0) {
                    btnSend.setText(getString(R.string.get_verify_code) + "(" + msg.arg1 + ")");
                    btnSend.setBackgroundResource(R.drawable.gray_bt_bg);
                } else {
                    btnSend.setEnabled(true);
                    btnSend.setText(getString(R.string.get_verify_code));
                    btnSend.setBackgroundResource(R.drawable.blue_bt);
                }
            }
        };
    };

    @Override
    public void OnVerifyCodeGet(String verifyCode) {
        // Called by SmsReceiver with the extracted code, which fills the field before the
        // next_step tap.
        etVc.setText(verifyCode);
    }
}

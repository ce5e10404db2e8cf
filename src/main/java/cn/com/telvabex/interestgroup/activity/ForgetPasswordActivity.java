/*
 * Password-reset screen driven by one button whose current label chooses the next step. The user
 * first checks the picture code, which requests an SMS code and changes the label to next_step.
 * Checking the SMS code on the server then changes it to submit, resetting the password changes it
 * to login, and the final tap returns the phone and password to the caller. Each server call shows
 * a progress dialog from onStart to onFinish and reports failures in a snackbar. While the screen
 * is resumed, an SMS broadcast receiver fills the code field through OnVerifyCodeGet. A background
 * countdown thread posts ticks to a handler that relabels and re-enables the send button.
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

/**
 * 重置密码类
 */
public class ForgetPasswordActivity extends ElBaseSwipeBackActivity implements SmsReceiver.VerifyCodeListener {

    @BindView(R.id.ll_tel)
    protected LinearLayout llTel;

    @BindView(R.id.ll_code)
    protected LinearLayout llCode;

    @BindView(R.id.ll_password)
    protected LinearLayout llPassword;

    @BindView(R.id.ll_smile)
    protected LinearLayout llSmile;

    @BindView(R.id.btn_reg)
    protected Button btnReg;

    @BindView(R.id.et_tel)
    protected EditText etTel;

    @BindView(R.id.btn_send_verify)
    protected Button btnSend;

    @BindView(R.id.iv_verify)
    protected ImageView ivVerify;

    @BindView(R.id.et_picture_verify_code)
    protected EditText etPicVc;

    @BindView(R.id.et_verify_code)
    protected EditText etVc;

    @BindView(R.id.et_password)
    protected EditText etPassword;

    @BindView(R.id.et_repassword)
    protected EditText etRePassword;

    @BindView(R.id.tv_verify_info)
    protected TextView tvVerifyInfo;

    /**
     * Message code that handleMessage checks to recognise countdown ticks.
     */
    private final int TIMER = 1;

    /**
     * Volatile so the countdown thread sees onDestroy's write without other synchronisation.
     */
    private volatile boolean isRun;

    /**
     * Countdown generation number: each initTimer increments it, and a thread whose captured id no
     * longer matches stops looping.
     */
    private volatile int timerId;

    /**
     * A single instance is reused, registered in onResume and unregistered in onPause.
     */
    SmsReceiver smsReceiver = new SmsReceiver();

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is set before registration, so a broadcast delivered immediately already
        // reaches OnVerifyCodeGet.
        smsReceiver.setOnVerifyCodeListener(this);
        //注册广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(smsReceiver, filter);
    }

    @Override
    protected void onPause() {
        // This pairs with the registration in onResume.
        unregisterReceiver(smsReceiver);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Clearing isRun stops the countdown thread.
        isRun = false;
        super.onDestroy();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Assigned before super.onCreate, so the value is already set while the base class runs
        // its creation.
        this.mode = ElBaseActivity.TransitionMode.RIGHT;

        super.onCreate(savedInstanceState);

        // Draws the first picture code; the util instance keeps the code that
        // checkPictureVerifyCode compares against.
        ivVerify.setImageBitmap(PictureVerifyCodeUtil.getInstance(mContext).createBitmap());
    }

    @OnClick(R.id.btn_reg)
    protected void regClick(View view) {
        // The label works as the step state. login finishes, reset_password checks the picture
        // code, next_step checks the SMS code, and any other label, such as submit, resets the
        // password.
        if (btnReg.getText().toString().equals(getString(R.string.login))) {
            Intent intent = new Intent();
            intent.putExtra("tel", etTel.getText().toString());
            intent.putExtra("password", etPassword.getText().toString());
            // Hands the phone number and new password back to the activity that started this one.
            setResult(RESULT_OK, intent);
            finish();
        } else if (btnReg.getText().toString().equals(getString(R.string.reset_password))) {
            checkPictureVerifyCode();
        } else if (btnReg.getText().toString().equals(getString(R.string.next_step))) {
            register();
        } else {
            changePassword();
        }
    }

    @OnClick(R.id.btn_send_verify)
    protected void sendClick(View view) {
        sendVerifyCode();
    }

    @OnClick(R.id.iv_verify)
    protected void picVerClick(View view) {
        // Tapping the image replaces both the picture and the stored code.
        ivVerify.setImageBitmap(PictureVerifyCodeUtil.getInstance(mContext).createBitmap());
    }

    private void sendVerifyCode() {
        // Accepts only a non-empty number of exactly 11 characters; the characters themselves are
        // not checked.
        if (!AbStrUtil.isEmpty(etTel.getText().toString()) && etTel.getText().toString().length() == 11) {
            // The phone number is encoded with DES3Util before sending; checkVerifyCode later
            // passes the same "2".
            new UserBll().getVerifyCode(mContext, DES3Util.encode(etTel.getText().toString()), "2", new ElStringHttpResponseListener() {
                @Override
                public void onSuccess(int statusCode, String responseString) {
                    tvVerifyInfo.setText(getString(R.string.we_send_verify_code_to) + etTel.getText().toString() + getString(R.string.please_input_verify_code));
                    // Moves to the code step: hides the phone section, shows the code section and
                    // starts the resend countdown.
                    btnReg.setText(R.string.next_step);
                    llTel.setVisibility(View.GONE);
                    llCode.setVisibility(View.VISIBLE);
                    initTimer();
                }

                @Override
                public void onStart() {
                    showProgressDialog(getString(R.string.getting_verify_code));
                }

                @Override
                public void onFailure(int statusCode, String responseString, Throwable error) {
                    showSnackbar(error.getMessage());
                    // Clears any previously entered code when the request fails.
                    etVc.setText("");
                }

                @Override
                public void onErrorData(String errorMessage) {
                    showSnackbar(errorMessage);
                    etVc.setText("");
                }

                @Override
                public void onFinish() {
                    closeProgressDialog();
                }
            });
        } else {
            showSnackbar(getString(R.string.input_right_tel));
        }
    }

    private void checkPictureVerifyCode() {
        if (!AbStrUtil.isEmpty(etPicVc.getText().toString())) {
            // Compares case-insensitively, so "aB3x" matches "AB3X"; a mismatch keeps the same
            // picture code.
            if (PictureVerifyCodeUtil.getInstance(mContext).getCode().toLowerCase().equals(etPicVc.getText().toString().toLowerCase())) {
                sendVerifyCode();
            } else {
                showSnackbar(getString(R.string.picture_verify_code_mistake));
            }
        } else {
            showSnackbar(getString(R.string.please_full));
        }
    }

    private void changePassword() {
        if (!AbStrUtil.isEmpty(etPassword.getText().toString()) && !AbStrUtil.isEmpty(etRePassword.getText().toString())) {
            if (etPassword.getText().toString().equals(etRePassword.getText().toString())) {
                // Sends the SMS code entered in the earlier step; only the phone number goes
                // through DES3Util.
                new UserBll().resetPassword(mContext, DES3Util.encode(etTel.getText().toString()), etVc.getText().toString(), etPassword.getText().toString(), new ElStringHttpResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, String responseString) {
                        llPassword.setVisibility(View.GONE);
                        llSmile.setVisibility(View.VISIBLE);
                        // After this, the next button tap takes the login branch and finishes with
                        // the result.
                        btnReg.setText(R.string.login);
                    }

                    @Override
                    public void onStart() {
                        showProgressDialog(getString(R.string.setting_password_info));
                    }

                    @Override
                    public void onFailure(int statusCode, String responseString, Throwable error) {
                        showSnackbar(error.getMessage());
                    }

                    @Override
                    public void onErrorData(String errorMessage) {
                        showSnackbar(errorMessage);
                    }

                    @Override
                    public void onFinish() {
                        closeProgressDialog();
                    }
                });
            } else {
                showSnackbar(getString(R.string.password_not_same));
            }
        } else {
            showSnackbar(getString(R.string.please_full));
        }
    }

    private void register() {
        // Checks the SMS code with the server; on success it swaps the code section for the
        // password section.
        if (!AbStrUtil.isEmpty(etVc.getText().toString())) {
            new UserBll().checkVerifyCode(mContext, DES3Util.encode(etTel.getText().toString()), etVc.getText().toString(), "2", new ElStringHttpResponseListener() {
                @Override
                public void onSuccess(int statusCode, String responseString) {
                    llCode.setVisibility(View.GONE);
                    llPassword.setVisibility(View.VISIBLE);
                    btnReg.setText(R.string.submit);
                }

                @Override
                public void onStart() {
                    showProgressDialog(getString(R.string.checking_verify_code));
                }

                @Override
                public void onFailure(int statusCode, String responseString, Throwable error) {
                    showSnackbar(error.getMessage());
                }

                @Override
                public void onErrorData(String errorMessage) {
                    showSnackbar(errorMessage);
                }

                @Override
                public void onFinish() {
                    closeProgressDialog();
                }
            });
        } else {
            showSnackbar(getString(R.string.please_full));
        }
    }

    private void initTimer() {

        // The thread keeps looping while isRun is true and no newer countdown has started, and
        // onDestroy clears isRun to stop the loop.
        isRun = true;
        // For example, the first countdown gets id 1. If a later initTimer makes it 2, a thread
        // still holding 1 exits at its next loop check.
        final int id = ++timerId;

        // The button stays disabled until the handler receives a tick of 0 or less.
        btnSend.setEnabled(false);

        new Thread(new Runnable() {

            @Override
            public void run() {
                // time is decremented before each send, so the ticks are 59, 58 … 0, -1, one per
                // second. The button comes back after about 59 seconds, and the loop breaks after
                // -1.
                int time = 60;
                while (isRun && id == timerId) {
                    Message msg = new Message();
                    msg.what = TIMER;
                    time--;
                    msg.arg1 = time;
                    handler.sendMessage(msg);
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        // An interruption only prints the trace; the loop continues with the next
                        // tick.
                        e.printStackTrace();
                    }
                    if (time < 0) {
                        break;
                    }
                }
            }
        }).start();
    }

    /**
     * Created during activity construction, so it is bound to the main thread's Looper, and the
     * view updates from the worker thread's ticks run there.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TIMER) {
                // Positive ticks show the remaining seconds on a gray button; 0 or below restores
                // the plain label and the blue background.
                if (msg.arg1 > 0) {
                    btnSend.setText(getString(R.string.get_verify_code) + "(" + msg.arg1 + ")");
                    btnSend.setBackgroundResource(R.drawable.gray_bt_bg);
                } else {
                    btnSend.setEnabled(true);
                    btnSend.setText(getString(R.string.get_verify_code));
                    btnSend.setBackgroundResource(R.drawable.blue_bt);
                }
            }
        }

    };

    @Override
    public void OnVerifyCodeGet(String verifyCode) {
        // Called by SmsReceiver with the parsed code; it only fills the field, so the user still
        // presses the button to submit it.
        etVc.setText(verifyCode);
    }
}

/*
 * Drives the password-reset flow of ForgetPasswordActivity end to end against the test server. One
 * test walks every step from the login screen's forget button: phone and picture code, then the
 * SMS code, then the new password twice. It then hands the result back to login and expects
 * MainActivity to be started. The other test opens the reset screen directly, is refused with a
 * wrong SMS code, and lets a simulated incoming text message fill in the right one. sms builds
 * that text-message broadcast by hand as a single GSM deliver PDU.
 */
package cn.com.telvabex.interestgroup.jobs;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.ForgetPasswordActivity;
import cn.com.telvabex.interestgroup.activity.mian.MainActivity;
import cn.com.telvabex.interestgroup.util.PictureVerifyCodeUtil;

import static cn.com.telvabex.interestgroup.jobs.ActivateAccountTest.fields;
import static cn.com.telvabex.interestgroup.jobs.ActivateAccountTest.step;
import static cn.com.telvabex.interestgroup.jobs.ActivateAccountTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Reset a forgotten password on ForgetPasswordActivity, then sign in with the new one. */
public class ResetPasswordTest extends JobTestSupport {

    @Test
    public void resetThenSignInWithTheNewPassword() throws Exception {
        Activity login = openLogin();
        click(login.findViewById(R.id.btn_forget_password));
        // The forget button starts the reset screen through login, so its intent is taken from
        // login's started queue and kept to route the result back later.
        Intent started = nextStarted(login);
        Activity forget = open(started);
        assertEquals(ForgetPasswordActivity.class, forget.getClass());

        fields(forget, R.id.et_tel, R.id.et_picture_verify_code);
        type(forget, R.id.et_tel, "13800000002");
        // The picture code is read from the same PictureVerifyCodeUtil instance the screen draws
        // from, so the typed value always matches it.
        type(forget, R.id.et_picture_verify_code, PictureVerifyCodeUtil.getInstance(forget).getCode());
        step(forget, R.string.next_step);
        fields(forget, R.id.et_verify_code);
        type(forget, R.id.et_verify_code, server.getSmsCode("13800000002"));
        step(forget, R.string.submit);
        fields(forget, R.id.et_password, R.id.et_repassword);
        hidesTyping(forget, R.id.et_password, R.id.et_repassword);
        type(forget, R.id.et_password, "newpass2");
        type(forget, R.id.et_repassword, "newpass2");
        step(forget, R.string.login);
        fields(forget);
        click(forget.findViewById(R.id.btn_reg));

        // Robolectric does not pass a finished activity's result back by itself; without this
        // hand-off login would never react and no MainActivity would be started.
        shadowOf(login).receiveResult(started, shadowOf(forget).getResultCode(), shadowOf(forget).getResultIntent());
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    /** The broadcast a phone sends when a text message arrives (one GSM deliver PDU, UCS-2 text). */
    static Intent sms(String text) throws Exception {
        // UCS-2 text is two bytes per character in big-endian order, so "ab" becomes the four
        // bytes 00 61 00 62.
        byte[] ud = text.getBytes("UTF-16BE");
        // no SMSC, SMS-DELIVER, sender 10690000000, protocol 0, UCS-2, a time stamp, the length
        StringBuilder pdu = new StringBuilder("00" + "04" + "0B810196000000F0" + "00" + "08" + "21101010101000");
        // For UCS-2 the user-data length is one octet counting bytes, so it stays two hex digits
        // only while the text is at most 127 characters; a two-character text gives "04".
        pdu.append(String.format("%02X", ud.length));
        for (byte b : ud) pdu.append(String.format("%02X", b));
        byte[] bytes = new byte[pdu.length() / 2];
        // Each hex pair becomes one byte; pairs above 7F wrap to negative bytes, so "FF" gives -1.
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(pdu.substring(2 * i, 2 * i + 2), 16);
        return new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{bytes}).putExtra("format", "3gpp");
    }

    @Test
    public void aWrongSmsCodeIsRefusedTheTextMessageFillsTheRightOne() throws Exception {
        Activity forget = open(new Intent(app(), ForgetPasswordActivity.class));
        type(forget, R.id.et_tel, "13800000003");
        type(forget, R.id.et_picture_verify_code, PictureVerifyCodeUtil.getInstance(forget).getCode());
        step(forget, R.string.next_step);
        String code = server.getSmsCode("13800000003");
        // Picks a six-digit code that can never equal the real one.
        type(forget, R.id.et_verify_code, code.equals("000000") ? "111111" : "000000");
        click(forget.findViewById(R.id.btn_reg));
        waitForText(forget, "验证码错误");
        // The button still carries the first step's label, so the refusal kept the screen on the
        // SMS-code step.
        assertEquals(forget.getString(R.string.next_step), ((Button) forget.findViewById(R.id.btn_reg)).getText().toString());

        app().sendBroadcast(sms("您的验证码是" + code + "，10分钟内有效"));
        // Runs the receivers queued on the main looper; only after this can the field hold the
        // code from the message.
        ShadowLooper.idleMainLooper();
        assertEquals(code, ((TextView) forget.findViewById(R.id.et_verify_code)).getText().toString());
        step(forget, R.string.submit);
        // Two passwords that differ only in their last letter must bring up the password_not_same
        // message.
        type(forget, R.id.et_password, "abc");
        type(forget, R.id.et_repassword, "abd");
        click(forget.findViewById(R.id.btn_reg));
        waitForText(forget, forget.getString(R.string.password_not_same));
    }
}

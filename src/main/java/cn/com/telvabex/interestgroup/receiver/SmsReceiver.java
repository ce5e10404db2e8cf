/*
 * Joins the text of an incoming SMS broadcast and hands the first 4 to 8 digit number in it to the
 * registered listener; without a listener set by setOnVerifyCodeListener the broadcast is ignored.
 */
package cn.com.telvabex.interestgroup.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信验证码接收（注册/找回密码界面在运行时注册，收到短信后取出其中的数字验证码）
 */
public class SmsReceiver extends BroadcastReceiver {

    /**
     * 验证码：短信中第一个4到8位的数字
     */
    private static final Pattern CODE_PATTERN = Pattern.compile("(?<!\\d)(\\d{4,8})(?!\\d)");

    private VerifyCodeListener verifyCodeListener;

    public SmsReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (verifyCodeListener == null || bundle == null) {
            return;
        }
        // A long message arrives as several PDUs; their bodies are joined in order so a code split
        // across parts still matches.
        Object[] pdus = (Object[]) bundle.get("pdus");
        if (pdus == null) {
            return;
        }
        String format = bundle.getString("format");
        StringBuilder body = new StringBuilder();
        for (Object pdu : pdus) {
            // From API 23 the overload taking the broadcast's format is used.
            SmsMessage message = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    ? SmsMessage.createFromPdu((byte[]) pdu, format) : SmsMessage.createFromPdu((byte[]) pdu);
            if (message != null && message.getMessageBody() != null) {
                body.append(message.getMessageBody());
            }
        }
        Matcher matcher = CODE_PATTERN.matcher(body);
        // Only the first match is passed on, and with none the listener is not called; "code
        // 123456, order 123456789012" yields "123456", since the lookarounds reject digits inside
        // the longer run.
        if (matcher.find()) {
            verifyCodeListener.OnVerifyCodeGet(matcher.group(1));
        }
    }

    public void setOnVerifyCodeListener(VerifyCodeListener verifyCodeListener) {
        this.verifyCodeListener = verifyCodeListener;
    }

    public interface VerifyCodeListener {
        void OnVerifyCodeGet(String verifyCode);
    }
}

/*
 * Walks RegisterActivity through its steps as a user would: phone and picture code, then the SMS
 * code, then the password typed twice, and back to the login screen. The one step button (btn_reg)
 * drives every step. fields checks which inputs a step shows, and step waits for the button's next
 * label, so each check runs only after the server has answered. The second test checks that a
 * wrong picture code, and then a right code for an already active number, both stop before an SMS
 * goes out.
 */
package cn.com.telvabex.interestgroup.jobs;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;

import java.util.Arrays;

import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.RegisterActivity;
import cn.com.telvabex.interestgroup.activity.mian.MainActivity;
import cn.com.telvabex.interestgroup.util.PictureVerifyCodeUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Activate an account on RegisterActivity, then back on the login screen sign in with it. */
public class ActivateAccountTest extends JobTestSupport {

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Asserts that of the steps' fields just these are shown: a step shows its own fields only. */
    static void fields(Activity a, Integer... ids) {
        // The five ids are every input of every step, and each must be shown exactly when it is
        // among ids. With no ids, as after the last step, all five must be hidden. A failure names
        // the field by its resource entry name.
        for (int id : new int[]{R.id.et_tel, R.id.et_picture_verify_code, R.id.et_verify_code, R.id.et_password, R.id.et_repassword})
            assertEquals(a.getResources().getResourceEntryName(id), Arrays.asList(ids).contains(id), a.findViewById(id).isShown());
    }

    /** Presses the step button and waits for its next label. */
    static void step(final Activity a, int nextLabel) throws Exception {
        // The expected label is read before the click. The button's text changes only when the
        // step's answer arrives, so step waits for it instead of asserting at once.
        final String label = a.getString(nextLabel);
        click(a.findViewById(R.id.btn_reg));
        idleUntil("button " + label, () -> ((Button) a.findViewById(R.id.btn_reg)).getText().toString().equals(label));
    }

    @Test
    public void activateThenSignInWithTheNewPassword() throws Exception {
        Activity login = openLogin();
        click(login.findViewById(R.id.btn_reg));
        Intent started = nextStarted(login);
        Activity reg = open(started);
        assertEquals(RegisterActivity.class, reg.getClass());

        fields(reg, R.id.et_tel, R.id.et_picture_verify_code);
        type(reg, R.id.et_tel, "13800000004");
        // Reading the code back from the same singleton types exactly the code the picture shows.
        type(reg, R.id.et_picture_verify_code, PictureVerifyCodeUtil.getInstance(reg).getCode());
        step(reg, R.string.next_step);
        fields(reg, R.id.et_verify_code);
        type(reg, R.id.et_verify_code, server.getSmsCode("13800000004"));
        step(reg, R.string.submit);
        fields(reg, R.id.et_password, R.id.et_repassword);
        hidesTyping(reg, R.id.et_password, R.id.et_repassword);
        type(reg, R.id.et_password, "pass44");
        type(reg, R.id.et_repassword, "pass44");
        step(reg, R.string.login);
        fields(reg);
        click(reg.findViewById(R.id.btn_reg));
        assertTrue(reg.isFinishing());

        // Robolectric does not return a finished screen's result on its own. Here the registration
        // result is handed to the login screen as the answer to the intent it started; the login
        // screen then fills in the phone and starts MainActivity.
        shadowOf(login).receiveResult(started, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
        assertEquals("13800000004", ((TextView) login.findViewById(R.id.et_login_tel)).getText().toString());
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void aWrongPictureCodeOrAnActiveAccountSendsNoSms() throws Exception {
        Activity reg = open(new Intent(app(), RegisterActivity.class));
        type(reg, R.id.et_tel, "13800000002");
        // A leading question mark makes the code wrong, whatever it is.
        type(reg, R.id.et_picture_verify_code, "?" + PictureVerifyCodeUtil.getInstance(reg).getCode());
        click(reg.findViewById(R.id.btn_reg));
        waitForText(reg, reg.getString(R.string.picture_verify_code_mistake));

        type(reg, R.id.et_picture_verify_code, PictureVerifyCodeUtil.getInstance(reg).getCode());
        click(reg.findViewById(R.id.btn_reg));
        waitForText(reg, "该账号已激活");
        // The server holds no SMS code for the number, so none was sent.
        assertNull(server.getSmsCode("13800000002"));
    }
}

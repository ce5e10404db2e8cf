/*
 * Tests the launcher and sign-in paths against the test server. StartActivity leads to the guide
 * on a first start, straight to MainActivity with a valid stored token, or to a prefilled
 * LoginActivity with an expired one. The login screen's tests cover empty fields and a wrong
 * password. A first sign-in passes through GroupActivity and clears the is_first_login flag. The
 * last test reports a sign-in elsewhere and expects this phone to drop its token, finish the main
 * screen and warn on the login screen.
 */
package cn.com.telvabex.interestgroup.jobs;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.com.telvabex.enersunlibrary.util.AbSharedUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.AbsGuideActivity;
import cn.com.telvabex.interestgroup.activity.LoginActivity;
import cn.com.telvabex.interestgroup.activity.StartActivity;
import cn.com.telvabex.interestgroup.activity.group.GroupActivity;
import cn.com.telvabex.interestgroup.activity.mian.MainActivity;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.jpush.im.android.api.JMessageClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start the app from its launcher and sign in. */
public class StartAndSignInTest extends JobTestSupport {

    @Test
    public void firstStartShowsTheGuideThenSignInOpensTheMainTabs() throws Exception {
        grantPermissions();
        Activity start = open(new Intent(app(), StartActivity.class));
        // A fresh install goes to the guide first.
        Intent guide = nextStarted(start);
        assertEquals(AbsGuideActivity.class.getName(), guide.getComponent().getClassName());

        Activity main = signIn("13800000001", "123456");
        assertEquals(MainActivity.class, main.getClass());
        assertNotNull(IgApplication.loginUser);
        // Prints the main screen's texts to the test output; nothing is asserted on them.
        System.out.println("Screen " + main.getClass().getName() + ": " + texts(main.getWindow().getDecorView()));
    }

    /** The launcher with a stored token (and the phone and password of the last sign-in). */
    private static Activity startWithToken(String token) throws Exception {
        grantPermissions();
        // Clears both first-run flags and stores the token with the last account's phone and
        // password, the state of a phone that signed in before.
        AbSharedUtil.putBoolean(app(), "is_first_install", false);
        AbSharedUtil.putBoolean(app(), "is_first_login", false);
        AbSharedUtil.putString(app(), "access_token", token);
        AbSharedUtil.putString(app(), "username", "13800000003");
        AbSharedUtil.putString(app(), "userpassword", "123456");
        return open(new Intent(app(), StartActivity.class));
    }

    @Test
    public void aStoredTokenSignsInWithoutTheLoginScreen() throws Exception {
        Activity start = startWithToken(server.tokenFor("13800000003"));
        // A token the server knows leads straight to MainActivity, with user u3 loaded.
        assertEquals(MainActivity.class.getName(), nextStarted(start).getComponent().getClassName());
        assertEquals("u3", IgApplication.loginUser.getId());
    }

    @Test
    public void anExpiredTokenSendsTheUserToLoginWithTheirAccountFilledIn() throws Exception {
        Activity start = startWithToken("expired");
        Intent next = nextStarted(start);
        // A token the server rejects leads to LoginActivity, whose fields are filled from the
        // stored username and userpassword.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Activity login = open(next);
        assertEquals("13800000003", ((TextView) login.findViewById(R.id.et_login_tel)).getText().toString());
        assertEquals("123456", ((TextView) login.findViewById(R.id.et_login_password)).getText().toString());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStaysOnLogin() throws Exception {
        Activity login = openLogin();
        click(login.findViewById(R.id.btn_login));
        waitForText(login, login.getString(R.string.please_full));

        ((TextView) login.findViewById(R.id.et_login_tel)).setText("13800000002");
        ((TextView) login.findViewById(R.id.et_login_password)).setText("654321");
        hidesTyping(login, R.id.et_login_password);
        click(login.findViewById(R.id.btn_login));
        waitForText(login, "手机号或密码错误");
        // No screen was started, so the user stays on login.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theFirstSignInOpensTheGroupsToJoinThenTheMainTabs() throws Exception {
        Activity login = openLogin();
        // Set after the login screen opened and before the click, so the value in force at sign-in
        // is true.
        AbSharedUtil.putBoolean(app(), "is_first_login", true);
        ((TextView) login.findViewById(R.id.et_login_tel)).setText("13800000005");
        ((TextView) login.findViewById(R.id.et_login_password)).setText("123456");
        click(login.findViewById(R.id.btn_login));
        Intent next = nextStarted(login);
        assertEquals(GroupActivity.class.getName(), next.getComponent().getClassName());
        Activity groups = open(next);
        click(groups.findViewById(R.id.action_next));
        assertEquals(MainActivity.class.getName(), nextStarted(groups).getComponent().getClassName());
        // getBoolean's default here is true, so false means the flag was written as false after
        // the first sign-in.
        assertFalse(AbSharedUtil.getBoolean(app(), "is_first_login", true));
    }

    @Test
    public void signingInOnAnotherPhoneSendsThisOneToLoginWithAWarning() throws Exception {
        Activity main = signIn("13800000006", "123456");
        // Reports that u6 signed in on another device.
        JMessageClient.signInElsewhere("u6");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(main.isFinishing());
        assertNull(AbSharedUtil.getString(app(), "access_token"));
        // The login intent is read from the application's started queue rather than main's.
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        open(next);
        // The opened login screen shows the logout_warning dialog.
        assertEquals(app().getString(R.string.logout_warning), ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
    }
}

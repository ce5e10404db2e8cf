package cn.com.telvabex.interestgroup.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import cn.com.telvabex.enersunlibrary.util.AbSharedUtil;
import standin.server.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's own screens under Robolectric against the stand-in server, which each test class
 * starts fresh on the PORT of res/raw/server.properties (the address the app itself reads).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestSupport {

    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(new File("src/main/res/raw/server.properties"), -1);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The storage and camera permissions that the screens ask for, granted as a user would. */
    protected static void grantPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Lets the main looper run (fake time moves on by step) until the condition holds, for up to 20 s of real time. */
    protected static void idleUntil(String what, Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** Waits for the activity to start another screen and returns that intent. */
    protected static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] found = new Intent[1];
        idleUntil("a screen started by " + activity.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                found[0] = shadowOf(activity).getNextStartedActivity();
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** Starts the activity class that the intent names, with that intent, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        return controller.setup().get();
    }

    /** Signs in through LoginActivity as a user does and returns the screen that it opens. */
    protected static Activity signIn(String phone, String password) throws Exception {
        grantPermissions();
        AbSharedUtil.putBoolean(app(), "is_first_install", false);
        AbSharedUtil.putBoolean(app(), "is_first_login", false);
        Activity login = open(new Intent(app(), cn.com.telvabex.interestgroup.activity.LoginActivity.class));
        ((TextView) login.findViewById(cn.com.telvabex.interestgroup.R.id.et_login_tel)).setText(phone);
        ((TextView) login.findViewById(cn.com.telvabex.interestgroup.R.id.et_login_password)).setText(password);
        login.findViewById(cn.com.telvabex.interestgroup.R.id.btn_login).performClick();
        return open(nextStarted(login));
    }

    /** Lets the main looper and the server answer for a short while (about 1.5 s of real time). */
    protected static void idle() throws Exception {
        for (int n = 0; n < 30; n++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    /** Forgets the screens started so far (the started-intent queue is shared by all screens). */
    protected static void drainStarted() {
        while (shadowOf(app()).getNextStartedActivity() != null) {
        }
    }

    /** Clicks the shown view with this text, or its nearest clickable parent, as a user taps it. */
    protected static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) fail("no view shows " + text + " in " + texts(root));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        drainStarted();
        v.performClick();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Starts the app from its launcher (StartActivity sets the server address, then opens LoginActivity), then signs in. */
    protected static Activity launchAndSignIn(String phone) throws Exception {
        grantPermissions();
        AbSharedUtil.putBoolean(app(), "is_first_install", false);
        drainStarted();
        Activity start = open(new Intent(app(), cn.com.telvabex.interestgroup.activity.StartActivity.class));
        String next = nextStarted(start).getComponent().getClassName();
        if (!next.equals(cn.com.telvabex.interestgroup.activity.LoginActivity.class.getName())) fail("the launcher opened " + next);
        return signIn(phone, "123456");
    }

    /** Every text shown in the view tree, for asserting on what a user sees. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}

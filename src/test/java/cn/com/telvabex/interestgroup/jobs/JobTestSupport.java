package cn.com.telvabex.interestgroup.jobs;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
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

import static org.junit.Assert.assertTrue;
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

    /** Lets work posted for now run before the test ends (ButterKnife re-enables its clicks so, for the next test). */
    @After
    public void letPostedWorkRun() {
        ShadowLooper.idleMainLooper();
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

    /** Asserts that these fields hide what is typed, as password fields do. */
    protected static void hidesTyping(Activity a, int... fields) {
        for (int id : fields)
            assertTrue(a.getResources().getResourceEntryName(id) + " hides what is typed",
                    ((TextView) a.findViewById(id)).getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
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

    /** The login screen of an installed app that has been signed in before (no guide, no first-login screen). */
    protected static Activity openLogin() throws Exception {
        grantPermissions();
        AbSharedUtil.putBoolean(app(), "is_first_install", false);
        AbSharedUtil.putBoolean(app(), "is_first_login", false);
        AbSharedUtil.remove(app(), "access_token"); // signed out, so the launcher opens the login screen
        Activity start = open(new Intent(app(), cn.com.telvabex.interestgroup.activity.StartActivity.class));
        return open(nextStarted(start)); // from the launcher, which sets the server address
    }

    /** Signs in through LoginActivity as a user does and returns the screen that it opens. */
    protected static Activity signIn(String phone, String password) throws Exception {
        Activity login = openLogin();
        ((TextView) login.findViewById(cn.com.telvabex.interestgroup.R.id.et_login_tel)).setText(phone);
        ((TextView) login.findViewById(cn.com.telvabex.interestgroup.R.id.et_login_password)).setText(password);
        click(login.findViewById(cn.com.telvabex.interestgroup.R.id.btn_login));
        return open(nextStarted(login));
    }

    /**
     * Clicks the view as a user's tap does, then lets the frame finish: ButterKnife's click guard
     * (a static flag) is set again only by a posted runnable, so a click left unidled would swallow
     * the next one, even in the next test.
     */
    protected static void click(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits until the activity's window shows a text containing the given one (a view, a snackbar). */
    protected static void waitForText(final Activity activity, final String text) throws Exception {
        idleUntil("\"" + text + "\" on " + activity.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (String t : texts(activity.getWindow().getDecorView())) if (t.contains(text)) return true;
                return false;
            }
        });
    }

    /** The URL that the screen's WebView loaded and the page the server answers there (a WebView draws nothing here). */
    protected static String[] shownPage(Activity activity) throws Exception {
        android.webkit.WebView web = find(activity.getWindow().getDecorView(), android.webkit.WebView.class);
        String url = shadowOf(web).getLastLoadedUrl();
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
            return new String[]{url, in.hasNext() ? in.next() : ""};
        }
    }

    /** The first view of the class in the tree, or null. */
    protected static <V extends View> V find(View v, Class<V> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = find(((ViewGroup) v).getChildAt(i), cls);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Waits until the screen shows this text. */
    protected static void shows(final Activity activity, final String text) throws Exception {
        idleUntil(text + " on " + activity.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(root(activity)).contains(text);
            }
        });
    }

    /** Hands the result that a finished screen set back to the screen that started it for a result. */
    protected static void returnResult(Activity from, Activity to, Intent started) {
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Taps the first visible view showing this text (or the clickable view around it), as a user would. */
    protected static void tap(final View root, final String text) throws Exception {
        final View[] hit = new View[1];
        idleUntil("a view showing " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                hit[0] = find(root, text);
                return hit[0] != null;
            }
        });
        View v = hit[0];
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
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

    /** Starts the app from its launcher signed out and signs in with the seed password. */
    protected static Activity startAndSignIn(String phone) throws Exception {
        return signIn(phone, "123456");
    }

    /** Taps the item of the last (Mine) tab's grid that shows this text and opens the screen it starts. */
    protected static Activity openMineItem(final Activity main, String text) throws Exception {
        main.findViewById(cn.com.telvabex.interestgroup.R.id.tab5).performClick();
        idleUntil("the Mine grid", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ViewGroup) main.findViewById(cn.com.telvabex.interestgroup.R.id.rv_mine)).getChildCount() > 0;
            }
        });
        clickText(main.findViewById(cn.com.telvabex.interestgroup.R.id.rv_mine), text);
        return open(nextStarted(main));
    }

    /** The page a web screen shows, as the server renders it for that address. */
    protected static String page(String url) throws Exception {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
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

    /** Starts the app from its launcher signed out, then signs in with the seed password. */
    protected static Activity launchAndSignIn(String phone) throws Exception {
        drainStarted();
        return signIn(phone, "123456");
    }

    /** Every text shown in the view tree, for asserting on what a user sees. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /** Clicks the view that shows this text (or its nearest clickable parent), as a user taps it. */
    protected static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) fail("no view shows " + text + " in " + texts(root));
        while (!v.hasOnClickListeners() && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        drainStarted();
        v.performClick();
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}

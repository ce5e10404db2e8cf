/*
 * Checks the main screen's toolbar item whose label and target page come from the server. The
 * first test waits until the item shows its label, taps it and inspects the ElWebActivity it
 * opens: the loaded URL, the page's title and the shown text. The second test builds MainActivity
 * by hand so the server's answer can arrive before the window and its toolbar menu exist. It then
 * makes the activity visible and expects the label anyway.
 */
package cn.com.telvabex.interestgroup.jobs;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import cn.com.telvabex.enersunlibrary.base.ElWebActivity;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.mian.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The main screen's toolbar item that the server configures opens its page. */
public class ServerCustomPageTest extends JobTestSupport {

    @Test
    public void theToolbarItemOpensTheServersPage() throws Exception {
        final Activity main = signIn("13800000002", "123456");
        // The item is looked up afresh on each pass, since it can be absent or hidden until the
        // server's answer has been applied.
        idleUntil("the custom item", () -> {
            View item = main.findViewById(R.id.action_main);
            return item != null && item.isShown() && "帮助".equals(((TextView) item).getText().toString());
        });
        click(main.findViewById(R.id.action_main));
        Activity web = open(nextStarted(main));
        assertEquals(ElWebActivity.class, web.getClass());
        // shownPage yields the loaded URL in its first element and the page's content in its
        // second, as the checks below use them.
        String[] page = shownPage(web);
        assertEquals("http://127.0.0.1:" + server.getPort() + "/zgyz/sys/help/android", page[0]);
        assertTrue(page[1].contains("<title>帮助</title>"));
        assertTrue(texts(web.getWindow().getDecorView()).contains("帮助"));
    }

    @Test
    public void theItemShowsItsTextWhenTheServerAnswersBeforeTheToolbarIsDrawn() throws Exception {
        Activity login = openLogin();
        ActivateAccountTest.type(login, R.id.et_login_tel, "13800000003");
        ActivateAccountTest.type(login, R.id.et_login_password, "123456");
        click(login.findViewById(R.id.btn_login));
        // Created, started and resumed but not yet made visible, so no window exists at this
        // point.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, nextStarted(login)).create().start().resume();
        // the answer of api/mobile/customButton lands before the window (and so the toolbar's menu) is made
        Thread.sleep(500);
        // Delivers the server's answer while the window is still missing.
        ShadowLooper.idleMainLooper();
        main.visible();
        ShadowLooper.idleMainLooper();
        assertEquals("帮助", ((TextView) main.get().findViewById(R.id.action_main)).getText().toString());
    }
}

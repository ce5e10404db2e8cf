package cn.com.telvabex.interestgroup.jobs;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import cn.com.telvabex.enersunlibrary.base.ElWebActivity;
import cn.com.telvabex.interestgroup.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 30: the main screen's toolbar item that the server configures opens its page. */
public class ServerCustomPageTest extends JobTestSupport {

    @Test
    public void theToolbarItemOpensTheServersPage() throws Exception {
        final Activity main = signIn("13800000002", "123456");
        idleUntil("the custom item", () -> {
            View item = main.findViewById(R.id.action_main);
            return item != null && item.isShown() && "帮助".equals(((TextView) item).getText().toString());
        });
        click(main.findViewById(R.id.action_main));
        Activity web = open(nextStarted(main));
        assertEquals(ElWebActivity.class, web.getClass());
        String[] page = shownPage(web);
        assertEquals("http://127.0.0.1:" + server.getPort() + "/zgyz/sys/help/android", page[0]);
        assertTrue(page[1].contains("<title>帮助</title>"));
        assertTrue(texts(web.getWindow().getDecorView()).contains("帮助"));
    }
}

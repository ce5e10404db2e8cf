/*
 * Opens the Bridge tab as a signed-in user and checks that the news list under the cover slider
 * has two rows with the expected titles. It then taps the second row and follows it to the web
 * screen. The URL loaded into that screen's WebView must ask for news id n5 with an access token,
 * and fetching the URL must return the article text.
 */
package cn.com.telvabex.interestgroup.jobs;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import org.junit.Test;

import cn.com.telvabex.enersunlibrary.base.ElWebActivity;
import cn.com.telvabex.interestgroup.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Read union news on the Bridge tab, the newest four in the cover slider, and open one. */
public class UnionNewsTest extends BridgeJobs {

    @Test
    public void newsListUnderTheCoverSliderOpensANewsPage() throws Exception {
        Activity main = openBridge("13800000002", 0);
        RecyclerView list = rows(main, R.id.rv_cpc_voice, 2);
        assertEquals(2, list.getAdapter().getItemCount());
        shows(main, "工会举办职工运动会");
        shows(main, "游泳队获奖");

        // getChildAt(1) is the second row on screen, the one the URL check below expects to carry
        // id n5.
        list.getChildAt(1).performClick();
        ElWebActivity web = open(nextStarted(main));
        String url = shadowOf(find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertTrue(url, url.contains("/news/view?id=n5&access_token="));
        assertTrue(fetch(url).contains("游泳队在市赛中获奖"));
    }
}

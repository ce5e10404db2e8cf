/*
 * Robolectric tests that start ElWebActivity from an intent with a title, a URL and the bottom bar
 * turned off, then inspect what it shows. start builds the activity and drains the main looper
 * before returning. The tests find the WebView by type and the failure message by text, walking
 * the view tree with find and hasText, rather than relying on ids deeper in the layout.
 */
package cn.com.telvabex.enersunlibrary.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.telvabex.enersunlibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * ElWebActivity shows the title it is given and loads the URL; without a URL it says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ElWebActivityTest {
    /**
     * Loopback address. The tests only check, through the WebView shadow, that a load of it was
     * requested, and nothing here serves it.
     */
    private static final String URL = "http://127.0.0.1:18080/zgyz/news/view?id=1";

    private ElWebActivity start(String title, String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ElWebActivity.class);
        intent.putExtra(ElWebActivity.BUNDLE_KEY_TITLE, title);
        intent.putExtra(ElWebActivity.BUNDLE_KEY_URL, url);
        intent.putExtra(ElWebActivity.BUNDLE_KEY_SHOW_BOTTOM_BAR, false);
        // setup runs create, start and resume, and makes the activity visible. idleMainLooper then
        // runs anything the activity posted to the main thread, such as a load or a toast, before
        // the caller asserts.
        ElWebActivity activity = Robolectric.buildActivity(ElWebActivity.class, intent).setup().get();
        idleMainLooper();
        return activity;
    }

    @Test
    public void showsTheTitleAndLoadsTheUrl() {
        ElWebActivity activity = start("News detail", URL);
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.common_toolbar);
        assertEquals("News detail", toolbar.getTitle().toString());
        WebView webView = find(activity.findViewById(R.id.common_web_browser_layout), WebView.class);
        // The shadow reports the last URL passed to the WebView, so this compares exactly what the
        // activity asked to load.
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void withoutUrlShowsItsMessage() {
        ElWebActivity activity = start("News detail", null);
        WebView webView = find(activity.findViewById(R.id.common_web_browser_layout), WebView.class);
        // Without a URL nothing is loaded. The message may appear as text in the window or as a
        // toast, and either one passes.
        assertNull(shadowOf(webView).getLastLoadedUrl());
        String message = "获取URL地址失败";
        assertTrue(hasText(activity.getWindow().getDecorView(), message)
                || message.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Depth-first search in child order that returns the first view of the given type, the root
     * included. It returns null when none matches.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * True when any TextView in the subtree, subclasses such as buttons included, shows exactly
     * the text. A partial match doesn't count.
     */
    private static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

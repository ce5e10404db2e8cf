package cn.com.telvabex.interestgroup.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import cn.com.telvabex.interestgroup.R;

/** What the jobs of the Bridge tab and the union screens have in common: lists, rows, dialogs, pages. */
abstract class BridgeJobs extends JobTestSupport {

    /** Signs in and opens the Bridge tab (and one of its sub-tabs, 0 for the first), as a user does. */
    static Activity openBridge(String phone, int subTab) throws Exception {
        Activity main = signIn(phone, "123456");
        main.findViewById(R.id.tab3).performClick();
        if (subTab != 0) main.findViewById(subTab).performClick();
        return main;
    }

    /** Waits for the list to show at least n rows and returns it. */
    static RecyclerView rows(Activity a, int listId, final int n) throws Exception {
        final RecyclerView rv = a.findViewById(listId);
        idleUntil(n + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rv.getChildCount() >= n;
            }
        });
        return rv;
    }

    /** Waits until some view of the screen shows the text. */
    static void shows(final Activity a, final String text) throws Exception {
        idleUntil("\"" + text + "\"", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(a.getWindow().getDecorView()).contains(text);
            }
        });
    }

    /** The material dialog showing now; its positive button is pressed when confirm is true. */
    static MaterialDialog dialog(boolean confirm) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (confirm) ((MaterialDialog) d).getActionButton(DialogAction.POSITIVE).performClick();
        return (MaterialDialog) d;
    }

    /** The web view in the view tree (of an ElWebActivity: its browser layout's). */
    static WebView webView(View v) {
        if (v instanceof WebView) return (WebView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) return w;
        }
        return null;
    }

    /** The page as the web view would get it. */
    static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}

// Stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface). There is no push service here: it keeps the
// device's push state (started, stopped, alias and tags) and answers on the main thread; no push ever arrives.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {

    private static final String TAG = "JPush";

    private static boolean debugMode;
    private static boolean initialized;
    private static boolean stopped;
    private static String alias;
    private static Set<String> tags = Collections.emptySet();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static synchronized void init(Context context) {
        initialized = true;
        log("init");
    }

    public static synchronized void stopPush(Context context) {
        stopped = true;
        log("stopPush");
    }

    public static synchronized void resumePush(Context context) {
        stopped = false;
        log("resumePush");
    }

    /**
     * Keeps the alias and tags (null leaves that one unchanged) and answers 0 with them, later on the main thread.
     */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, final TagAliasCallback callback) {
        final String newAlias;
        final Set<String> newTags;
        synchronized (JPushInterface.class) {
            if (alias != null) {
                JPushInterface.alias = alias;
            }
            if (tags != null) {
                JPushInterface.tags = Collections.unmodifiableSet(new LinkedHashSet<String>(tags));
            }
            newAlias = JPushInterface.alias;
            newTags = JPushInterface.tags;
            log("alias " + newAlias + ", tags " + newTags + (initialized && !stopped ? "" : " (push stopped)"));
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, newAlias, newTags);
                }
            });
        }
    }

    private static void log(String msg) {
        if (debugMode) {
            Log.d(TAG, msg);
        }
    }
}

package cn.com.telvabex.enersunlibrary.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The live activities, kept by the base activity, so that all can be closed at once.
 */
public class ActivityUtil {
    private static final List<Activity> activities = new ArrayList<Activity>();

    public static void addActivity(Activity activity) {
        if (!activities.contains(activity)) activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** Finishes every live activity. */
    public static void finishAllActivity() {
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) activity.finish();
        }
        activities.clear();
    }
}

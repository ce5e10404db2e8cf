// Stand-in for the fir.im update SDK (im.fir.sdk.FIR). There is no update service here: the latest version is the
// installed one, so a check always answers with the app's own versionName (no update).
package im.fir.sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class FIR {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Later, on the main thread: onStart, then onSuccess with {versionShort, installUrl, changelog} (versionShort
     * is the installed versionName) or onFail, then onFinish.
     */
    public static void checkForUpdateInFIR(String apiToken, final VersionCheckCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
                try {
                    if (appContext == null) {
                        throw new IllegalStateException("FIR.init was not called");
                    }
                    String versionName = appContext.getPackageManager()
                            .getPackageInfo(appContext.getPackageName(), 0).versionName;
                    JSONObject json = new JSONObject();
                    json.put("versionShort", versionName == null ? "" : versionName);
                    json.put("installUrl", "");
                    json.put("changelog", "");
                    callback.onSuccess(json.toString());
                } catch (PackageManager.NameNotFoundException | JSONException | IllegalStateException e) {
                    callback.onFail(e);
                }
                callback.onFinish();
            }
        });
    }
}

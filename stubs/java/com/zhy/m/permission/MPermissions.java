// Stand-in for the MPermissions class of the MPermissions library (com.zhy:mpermission), which no
// registry serves. Asks Android for runtime permissions and hands the outcome to the activity's
// committed X$$PermissionProxy (grant or denied for the request code).
package com.zhy.m.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class MPermissions {

    /** Grants at once when every permission is already held; otherwise asks Android. */
    @SuppressWarnings("unchecked")
    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        List<String> missing = new ArrayList<String>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        PermissionProxy proxy = findProxy(activity);
        if (missing.isEmpty()) {
            if (proxy != null) proxy.grant(activity, requestCode);
            return;
        }
        if (proxy != null && proxy.needShowRationale(requestCode)
                && ActivityCompat.shouldShowRequestPermissionRationale(activity, missing.get(0))) {
            proxy.rationale(activity, requestCode);
            return;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
    }

    /** Calls the proxy's grant when every permission was granted, else its denied. */
    @SuppressWarnings("unchecked")
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        PermissionProxy proxy = findProxy(activity);
        if (proxy == null) return;
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int r : grantResults) {
                if (r != PackageManager.PERMISSION_GRANTED) granted = false;
            }
        }
        if (granted) proxy.grant(activity, requestCode);
        else proxy.denied(activity, requestCode);
    }

    private static PermissionProxy findProxy(Object source) {
        try {
            return (PermissionProxy) Class.forName(source.getClass().getName() + "$$PermissionProxy").newInstance();
        } catch (ClassNotFoundException e) {
            return null;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

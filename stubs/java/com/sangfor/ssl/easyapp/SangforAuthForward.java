// Stand-in for the Sangfor SSL VPN SDK (com.sangfor.ssl.easyapp.SangforAuthForward). There is no VPN here: the app
// reaches the stand-in server directly, so the hook routes nothing; it only records that it was installed.
package com.sangfor.ssl.easyapp;

import android.util.Log;

public class SangforAuthForward {

    private static final SangforAuthForward INSTANCE = new SangforAuthForward();

    private boolean hooked;

    public static SangforAuthForward getInstance() {
        return INSTANCE;
    }

    public synchronized void initSangforHook() {
        if (!hooked) {
            hooked = true;
            Log.i("SangforAuthForward", "VPN hook installed (no VPN here: direct connections)");
        }
    }
}

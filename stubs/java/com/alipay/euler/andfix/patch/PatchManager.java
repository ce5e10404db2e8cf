// Stand-in for the AndFix hot-patch SDK (com.alipay.euler.andfix.patch.PatchManager). Nothing can be patched here:
// it keeps the list of patch files added for the app version and applies none of them.
package com.alipay.euler.andfix.patch;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PatchManager {

    private final Context context;
    private String appVersion;
    private final List<File> patches = new ArrayList<File>();

    public PatchManager(Context context) {
        this.context = context;
    }

    public void init(String appVersion) {
        this.appVersion = appVersion;
    }

    public void removeAllPatch() {
        patches.clear();
    }

    /**
     * Applies no patch (hot patching is not available); logs the ones kept.
     */
    public void loadPatch() {
        for (File patch : patches) {
            Log.i("PatchManager", "not applied: " + patch + " for " + context.getPackageName() + " " + appVersion);
        }
    }

    public void addPatch(String path) throws IOException {
        File file = new File(path);
        if (!file.isFile()) {
            throw new IOException("no patch file " + path);
        }
        patches.add(file);
    }
}

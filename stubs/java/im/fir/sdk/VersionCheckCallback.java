// Stand-in for the fir.im update SDK (im.fir.sdk.VersionCheckCallback): steps of an update check.
package im.fir.sdk;

public abstract class VersionCheckCallback {

    public void onStart() {
    }

    /**
     * @param versionJson JSON with versionShort, installUrl and changelog
     */
    public void onSuccess(String versionJson) {
    }

    public void onFail(Exception exception) {
    }

    public void onFinish() {
    }
}

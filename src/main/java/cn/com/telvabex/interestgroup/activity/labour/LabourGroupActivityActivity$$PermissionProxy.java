/*
 * Routes permission results to the host screen. For request code 5, a grant calls
 * requestBluetoothSuccess and a denial calls requestLocationFaild. Every other code is ignored.
 */
package cn.com.telvabex.interestgroup.activity.labour;

import com.zhy.m.permission.PermissionProxy;

public class LabourGroupActivityActivity$$PermissionProxy implements PermissionProxy<LabourGroupActivityActivity> {
    @Override
    public void grant(LabourGroupActivityActivity host, int requestCode) {
        // Code 5 is the host's REQUEST_ENABLE_BT value, which its annotated permission methods
        // also use.
        switch (requestCode) {
            case 5:
                host.requestBluetoothSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(LabourGroupActivityActivity host, int requestCode) {
        switch (requestCode) {
            case 5:
                host.requestLocationFaild();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(LabourGroupActivityActivity host, int requestCode) {
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        // Returning false means rationale is never called for any request code.
        return false;
    }
}

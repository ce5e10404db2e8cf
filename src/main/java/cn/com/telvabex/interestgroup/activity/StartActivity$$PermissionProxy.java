/*
 * Routes permission results for StartActivity by request code: a grant of code 2 calls
 * requestSdWriteSuccess, a denial of code 2 or 3 calls the matching failure method, and any other
 * code is ignored.
 */
package cn.com.telvabex.interestgroup.activity;

import com.zhy.m.permission.PermissionProxy;

public class StartActivity$$PermissionProxy implements PermissionProxy<StartActivity> {
    @Override
    public void grant(StartActivity target, int requestCode) {
        switch (requestCode) {
            // Code 3 has no grant branch, so granting the read permission triggers nothing here.
            case 2:
                target.requestSdWriteSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(StartActivity target, int requestCode) {
        switch (requestCode) {
            case 2:
                target.requestSdWriteFaild();
                break;
            case 3:
                target.requestSdReadFaild();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(StartActivity target, int requestCode) {
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        // Reports for every request code that no rationale needs to be shown.
        return false;
    }
}

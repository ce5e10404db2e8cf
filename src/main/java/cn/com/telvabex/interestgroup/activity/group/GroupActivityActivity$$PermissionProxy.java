/*
 * Dispatches runtime permission results for GroupActivityActivity: only request code 5 is handled,
 * calling requestBluetoothSuccess when it is granted and requestLocationFaild when it is denied,
 * while any other code is ignored.
 */
package cn.com.telvabex.interestgroup.activity.group;

import com.zhy.m.permission.PermissionProxy;

public class GroupActivityActivity$$PermissionProxy implements PermissionProxy<GroupActivityActivity> {

    @Override
    public void grant(GroupActivityActivity instance, int requestCode) {
        switch (requestCode) {
            case 5:
                instance.requestBluetoothSuccess();
                break;

            default:
                break;
        }
    }

    @Override
    public void denied(GroupActivityActivity instance, int requestCode) {
        switch (requestCode) {
            case 5:
                instance.requestLocationFaild();
                break;

            default:
                break;
        }
    }

    @Override
    public void rationale(GroupActivityActivity instance, int requestCode) {

    }


    /**
     * Returns false for every request code, so no rationale is asked for, and rationale itself
     * does nothing.
     */
    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }


}

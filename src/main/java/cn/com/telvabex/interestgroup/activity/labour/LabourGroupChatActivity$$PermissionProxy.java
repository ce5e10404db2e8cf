/*
 * Connects MPermissions results to LabourGroupChatActivity by request code. A grant for 4 starts
 * the camera; a denial for 4 or for 1 shows the matching snackbar. No rationale is ever shown.
 */
package cn.com.telvabex.interestgroup.activity.labour;

import com.zhy.m.permission.PermissionProxy;

public class LabourGroupChatActivity$$PermissionProxy implements PermissionProxy<LabourGroupChatActivity> {

    @Override
    public void grant(LabourGroupChatActivity source, int requestCode) {
        // Only code 4 has a grant action; a grant for code 1 does nothing.
        switch (requestCode) {
            case 4:
                source.requestCameraSuccess();
                break;
        }
    }

    @Override
    public void denied(LabourGroupChatActivity source, int requestCode) {
        switch (requestCode) {
            case 4:
                source.requestCameraFaild();
                break;
            case 1:
                source.requestRecordFaild();
                break;
        }
    }

    @Override
    public void rationale(LabourGroupChatActivity source, int requestCode) {
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }

}

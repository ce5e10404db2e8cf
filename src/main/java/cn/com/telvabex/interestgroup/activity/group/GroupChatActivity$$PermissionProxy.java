/*
 * Routes MPermissions results for GroupChatActivity by request code: a grant of 4 opens the
 * camera, and denials of 1 or 4 show a message.
 */
package cn.com.telvabex.interestgroup.activity.group;

import com.zhy.m.permission.PermissionProxy;

public class GroupChatActivity$$PermissionProxy implements PermissionProxy<GroupChatActivity> {
    @Override
    public void grant(GroupChatActivity source, int requestCode) {
        switch (requestCode) {
            case 4:
                source.requestCameraSuccess();
                break;
        }
    }

    @Override
    public void denied(GroupChatActivity source, int requestCode) {
        switch (requestCode) {
            case 1:
                source.requestRecordFaild();
                break;
            case 4:
                source.requestCameraFaild();
                break;
        }
    }

    @Override
    public void rationale(GroupChatActivity source, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        // Always false, so no rationale is shown.
        return false;
    }
}

/*
 * Routes permission results for ApplyLabourActivity by request code. For code 4 a grant calls
 * requestCameraSuccess and a denial calls requestCameraFaild. Any other code does nothing, and no
 * code asks for a rationale.
 */
package cn.com.telvabex.interestgroup.activity.labour;

import com.zhy.m.permission.PermissionProxy;

public class ApplyLabourActivity$$PermissionProxy implements PermissionProxy<ApplyLabourActivity> {

    @Override
    public void grant(ApplyLabourActivity target, int requestCode) {
        switch (requestCode) {
            // Code 4 matches the camera request made in ApplyLabourActivity.createDialog.
            case 4:{
                target.requestCameraSuccess();
                break;
                
            }default:
        }
    }

    @Override
    public void denied(ApplyLabourActivity target, int requestCode) {
        switch (requestCode) {
            case 4:{
                target.requestCameraFaild();
                break;
                
            }default:
        }
    }

    @Override
    public void rationale(ApplyLabourActivity target, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        // False for every request code.
        return false;
    }
}

/*
 * Routes the outcome of permission request code 4 to the publish activity: a grant calls
 * requestCameraSuccess and a denial calls requestCameraFaild. No rationale handling is set up for
 * any code. The activity forwards its permission results through MPermissions, which lands here.
 */
package cn.com.telvabex.interestgroup.activity.labour;

import com.zhy.m.permission.PermissionProxy;

public class LabourDiscussPublishActivity$$PermissionProxy implements PermissionProxy<LabourDiscussPublishActivity>{


    @Override
    public void grant(LabourDiscussPublishActivity source, int requestCode) {
        // Code 4 is the one the activity passes to PermissionUtil.requestPermission for the
        // camera. Other codes fall through and do nothing.
        switch (requestCode) {
           case 4:
               source.requestCameraSuccess();
            break;
            default:
                 break;
        }
    }

    @Override
    public void denied(LabourDiscussPublishActivity source, int requestCode) {
        switch (requestCode) {
           case 4:
               source.requestCameraFaild();
            break;
            default:
                 break;
        }
    }

    @Override
    public void rationale(LabourDiscussPublishActivity source, int requestCode) {
        switch(requestCode) {
	         default:
	             break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        switch (requestCode) {
	         default:
	            break;
	    }
        // False means no rationale step comes before the grant or deny callbacks.
        return false;
    }
}

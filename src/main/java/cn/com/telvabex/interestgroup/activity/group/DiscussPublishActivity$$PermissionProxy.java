/*
 * Routes runtime-permission results for DiscussPublishActivity to its annotated handlers. Request
 * code 4 goes to requestCameraSuccess when granted and to requestCameraFaild when denied.
 */
package cn.com.telvabex.interestgroup.activity.group;

import com.zhy.m.permission.PermissionProxy;

public class DiscussPublishActivity$$PermissionProxy implements PermissionProxy<DiscussPublishActivity> {
  @Override
  public void grant(DiscussPublishActivity source, int requestCode) {
    switch (requestCode) {
      case 4:
        source.requestCameraSuccess();
        break;
    }
  }

  @Override
  public void denied(DiscussPublishActivity source, int requestCode) {
    switch (requestCode) {
      case 4:
        source.requestCameraFaild();
        break;
    }
  }

  @Override
  public void rationale(DiscussPublishActivity source, int requestCode) {
    switch (requestCode) {
    }
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    // No request code has a rationale, so this returns false for every code and rationale never
    // acts.
    switch (requestCode) {
    }
    return false;
  }
}

/*
 * Routes permission results for SettingActivity by request code. Code 4 calls requestCameraSuccess
 * when granted and requestCameraFaild when denied, and any other code is ignored. No rationale is
 * ever shown, because needShowRationale always returns false.
 */
package cn.com.telvabex.interestgroup.activity.setting;

import com.zhy.m.permission.PermissionProxy;

// <========== Don't modify this file!!! ==========>
public class SettingActivity$$PermissionProxy implements PermissionProxy<SettingActivity> {

  @Override
  public void grant(SettingActivity source, int requestCode) {
    switch (requestCode) {
      case 4:
        source.requestCameraSuccess();
        break;
      default:
        break;
    }
  }

  @Override
  public void denied(SettingActivity source, int requestCode) {
    switch (requestCode) {
      case 4:
        source.requestCameraFaild();
        break;
      default:
        break;
    }
  }

  @Override
  public void rationale(SettingActivity source, int requestCode) {

  }

  @Override
  public boolean needShowRationale(int requestCode) {
    return false;
  }
}

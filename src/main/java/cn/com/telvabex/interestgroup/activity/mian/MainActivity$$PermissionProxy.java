/*
 * Routes the runtime-permission outcome for request code 4 to MainActivity: a grant calls
 * requestCameraSuccess, a denial calls requestCameraFaild, and any other code does nothing. No
 * rationale is ever shown.
 */
package cn.com.telvabex.interestgroup.activity.mian;

import com.zhy.m.permission.PermissionProxy;

public class MainActivity$$PermissionProxy implements PermissionProxy<MainActivity> {

	@Override
	public void grant(MainActivity source, int requestCode) {
		switch (requestCode) {
			case 4:
			source.requestCameraSuccess();
			break;
		}
	}

	@Override
	public void denied(MainActivity source, int requestCode) {
		switch (requestCode) {
			case 4:
			source.requestCameraFaild();
			break;
		}

	}

	@Override
	public void rationale(MainActivity source, int requestCode) {
	}

	@Override
	public boolean needShowRationale(int requestCode) {
	    return false;
	}

}

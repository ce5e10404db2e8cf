/*
 * Passes permission results to MyScoreActivity: request code 4 calls requestCameraSuccess on grant
 * and requestCameraFaild on denial, other codes do nothing, and needShowRationale always returns
 * false.
 */
package cn.com.telvabex.interestgroup.activity.mine;

import com.zhy.m.permission.PermissionProxy;

public class MyScoreActivity$$PermissionProxy implements PermissionProxy<MyScoreActivity> {

	@Override
	public void grant(MyScoreActivity source, int requestCode) {
		switch (requestCode) {
			case 4:
				source.requestCameraSuccess();
				break;
			default:
				break;
		}
	}

	@Override
	public void denied(MyScoreActivity source, int requestCode) {
		switch (requestCode) {
			case 4:
				source.requestCameraFaild();
				break;
			default:
				break;
		}
	}

	@Override
	public void rationale(MyScoreActivity source, int requestCode) {
	}

	@Override
	public boolean needShowRationale(int requestCode) {
	    return false;
	}
}

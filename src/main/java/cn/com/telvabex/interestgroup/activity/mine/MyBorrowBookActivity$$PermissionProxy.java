/*
 * Routes permission results for MyBorrowBookActivity by request code. On code 5 a grant calls
 * requestBluetoothSuccess and a denial calls requestLocationFaild. Any other code is ignored.
 */
package cn.com.telvabex.interestgroup.activity.mine;

import com.zhy.m.permission.PermissionProxy;

public class MyBorrowBookActivity$$PermissionProxy implements PermissionProxy<MyBorrowBookActivity> {

    @Override
    public void grant(MyBorrowBookActivity target, int requestCode) {
        switch(requestCode) {
            case 5:
                target.requestBluetoothSuccess();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(MyBorrowBookActivity target, int requestCode) {
        switch(requestCode) {
            case 5:
                target.requestLocationFaild();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(MyBorrowBookActivity target, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}

/*
 * Lets the logged-in user change the password from an action-bar item. The three fields are
 * checked locally, then UserBll.changePassword is called with the current user's id. On success
 * the settings and main screens are closed through their static references, this screen finishes
 * and the login screen is opened. A progress dialog covers the request from onStart to onFinish,
 * and MobclickAgent is told of each resume and pause.
 */
package cn.com.telvabex.interestgroup.activity.setting;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.BindView;

import cn.com.telvabex.enersunlibrary.base.ElBaseActivity;
import cn.com.telvabex.enersunlibrary.base.ElBaseSwipeBackActivity;
import cn.com.telvabex.enersunlibrary.bll.ElStringHttpResponseListener;
import cn.com.telvabex.enersunlibrary.util.AbStrUtil;
import cn.com.telvabex.interestgroup.R;
import cn.com.telvabex.interestgroup.activity.LoginActivity;
import cn.com.telvabex.interestgroup.activity.mian.MainActivity;
import cn.com.telvabex.interestgroup.application.IgApplication;
import cn.com.telvabex.interestgroup.bll.UserBll;

import com.umeng.analytics.MobclickAgent;

public class ChangePasswordActivity extends ElBaseSwipeBackActivity {
    @BindView(R.id.old_password)
    protected EditText oldPassword;
    @BindView(R.id.new_password)
    protected EditText newPassword;
    @BindView(R.id.confirm_new_password)
    protected EditText confirmNewPassword;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mode = ElBaseActivity.TransitionMode.RIGHT;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the MobclickAgent.onPause call in onPause.
        MobclickAgent.onResume(mContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(mContext);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.change_password_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        int id = item.getItemId();

        // Only action_change is handled here and returns true; any other item's result comes from
        // the base class.
        switch (id) {
            case R.id.action_change:
                doChange();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void doChange() {
        // Empty fields are checked first, so a blank confirmation shows please_full rather than
        // the mismatch message.
        if (AbStrUtil.isEmpty(oldPassword.getText().toString())
                || AbStrUtil.isEmpty(newPassword.getText().toString())
                || AbStrUtil.isEmpty(confirmNewPassword.getText().toString())) {

            showSnackbar(getString(R.string.please_full));
        } else if (newPassword.getText().toString().equals(confirmNewPassword.getText().toString())) {
            UserBll userBll = new UserBll();
            // Needs IgApplication.loginUser to be set. The old password is not compared locally;
            // it is sent along with the new one.
            userBll.changePassword(mContext, IgApplication.loginUser.getId(), oldPassword.getText().toString(), newPassword.getText().toString(), new ElStringHttpResponseListener() {
                @Override
                public void onSuccess(int statusCode, String response) {
                    // Closing the settings and main screens as well leaves none of them to return
                    // to from the login screen.
                    if (SettingActivity.settingActivity != null) {
                        SettingActivity.settingActivity.finish();
                    }
                    if (MainActivity.mainActivity != null) {
                        MainActivity.mainActivity.finish();
                    }
                    finish();
                    readyGo(LoginActivity.class);
                }

                @Override
                public void onStart() {
                    showProgressDialog(getString(R.string.changing_password));
                }

                @Override
                public void onFailure(int i, String s, Throwable throwable) {
                    // The failure message comes from the throwable, while onErrorData shows its
                    // string argument unchanged.
                    showSnackbar(throwable.getMessage());
                }

                @Override
                public void onErrorData(String s) {
                    showSnackbar(s);
                }

                @Override
                public void onFinish() {
                    // Closes the dialog opened in onStart.
                    closeProgressDialog();
                }
            });
        } else {
            showSnackbar(getString(R.string.password_not_same));
        }
    }
}

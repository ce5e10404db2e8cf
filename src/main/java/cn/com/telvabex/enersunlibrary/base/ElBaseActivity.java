package cn.com.telvabex.enersunlibrary.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;

import cn.com.telvabex.enersunlibrary.R;
import cn.com.telvabex.enersunlibrary.util.ActivityUtil;

import com.zhy.m.permission.MPermissions;

/**
 * Base of every screen: sets the content view, binds the views, sets the common toolbar as the
 * action bar, plays the enter and exit animation of {@link #mode}, and offers navigation,
 * snackbar and progress helpers.
 */
public abstract class ElBaseActivity extends AppCompatActivity {

    /** How the screen slides in and out; unset acts as DEFAULT (the system animation). */
    public enum TransitionMode {
        DEFAULT, RIGHT
    }

    protected Context mContext;
    protected Toolbar mToolbar;
    /** Set by subclasses before super.onCreate. */
    protected TransitionMode mode;

    private ProgressDialog mProgressDialog;

    protected abstract int getContentViewLayoutID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mode == TransitionMode.RIGHT) overridePendingTransition(R.anim.el_slide_in_right, 0);
        mContext = this;
        ActivityUtil.addActivity(this);
        setContentView(getContentViewLayoutID());
        ButterKnife.bind(this);
        View toolbar = findViewById(R.id.common_toolbar);
        if (toolbar instanceof Toolbar) {
            mToolbar = (Toolbar) toolbar;
            setSupportActionBar(mToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();
        ActivityUtil.removeActivity(this);
        if (mode == TransitionMode.RIGHT) overridePendingTransition(0, R.anim.el_slide_out_right);
    }

    @Override
    protected void onDestroy() {
        closeProgressDialog();
        ActivityUtil.removeActivity(this);
        super.onDestroy();
    }

    /**
     * Hands the result to MPermissions, unless the subclass overrides this method (every such
     * subclass forwards the result itself, so the proxy is called once).
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            if (getClass().getMethod("onRequestPermissionsResult", int.class, String[].class, int[].class)
                    .getDeclaringClass() != ElBaseActivity.class) return;
        } catch (NoSuchMethodException e) {
            return;
        }
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    public void readyGo(Class<?> clazz) {
        readyGo(clazz, null);
    }

    public void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) intent.putExtras(bundle);
        startActivity(intent);
    }

    public void readyGoThenKill(Class<?> clazz) {
        readyGoThenKill(clazz, null);
    }

    public void readyGoThenKill(Class<?> clazz, Bundle bundle) {
        readyGo(clazz, bundle);
        finish();
    }

    public void readyGoForResult(Class<?> clazz, int requestCode) {
        readyGoForResult(clazz, requestCode, null);
    }

    public void readyGoForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /** A short snackbar at the bottom of the screen; a null message shows an empty one. */
    public void showSnackbar(String msg) {
        View view = findViewById(android.R.id.content);
        if (view != null) Snackbar.make(view, msg == null ? "" : msg, Snackbar.LENGTH_SHORT).show();
    }

    /** A modal progress dialog; a second call reuses it and only changes the text. */
    public void showProgressDialog(String msg) {
        if (isFinishing()) return;
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(msg);
        if (!mProgressDialog.isShowing()) mProgressDialog.show();
    }

    /** Closes the progress dialog; nothing happens when none is showing. */
    public void closeProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
    }

    /** Gives the status bar a solid colour. */
    protected void setStatusbarColor(int colorResId) {
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, colorResId));
        }
    }
}

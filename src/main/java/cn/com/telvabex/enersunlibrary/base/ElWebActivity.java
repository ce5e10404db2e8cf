/*
 * Shows a web page in a browser layout, with title, address, bottom-bar choice and an optional
 * transition mode taken from the launching intent's extras. onCreate applies the transition mode
 * before the superclass runs. The page itself is set up in setContentView, once the layout is in
 * place and the browser view can be found. A missing title is filled in later from the title the
 * page reports, and a missing address shows a snackbar instead of loading anything.
 */
package cn.com.telvabex.enersunlibrary.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import cn.com.telvabex.enersunlibrary.R;
import cn.com.telvabex.enersunlibrary.util.AbStrUtil;
import cn.com.telvabex.enersunlibrary.view.BrowserLayout;

/**
 * 通用浏览器
 */
public class ElWebActivity extends ElBaseSwipeBackActivity {
    public static final String BUNDLE_KEY_TITLE = "BUNDLE_KEY_TITLE";
    public static final String BUNDLE_KEY_URL = "BUNDLE_KEY_URL";
    public static final String BUNDLE_KEY_SHOW_BOTTOM_BAR = "BUNDLE_KEY_SHOW_BOTTOM_BAR";
    public static final String TRANSITION_MODE = "TRANSITION_MODE";

    private String mWebUrl = null;
    private String mWebTitle = null;
    private boolean isShowBottomBar = true;
    private Toolbar mToolBar = null;

    protected BrowserLayout mBrowserLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getExtras() is used without a null check, so starting this activity with no extras at
        // all throws a NullPointerException here.
        if (getIntent().getExtras().get(TRANSITION_MODE) != null)
            mode = (TransitionMode) getIntent().getExtras().get(TRANSITION_MODE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mBrowserLayout = ButterKnife.findById(this, R.id.common_web_browser_layout);

        Bundle mBundle = getIntent().getExtras();
        mWebTitle = mBundle.getString(BUNDLE_KEY_TITLE);
        mWebUrl = mBundle.getString(BUNDLE_KEY_URL);

        // getBoolean returns false when the key is absent, so a caller that omits it gets the bar
        // hidden, despite the field's initial true.
        isShowBottomBar = mBundle.getBoolean(BUNDLE_KEY_SHOW_BOTTOM_BAR);

        // A title passed in is shown at once; otherwise the listener sets the title from the one
        // the loaded page reports.
        if (!AbStrUtil.isEmpty(mWebTitle)) {
            setTitle(mWebTitle);
        } else {
            mBrowserLayout.setOnReceivedTitleListener(new BrowserLayout.ReceivedTitleListener() {
                @Override
                public void onReceivedTitle(WebView view, String title) {
                    setTitle(title);
                }
            });
        }
        if (!AbStrUtil.isEmpty(mWebUrl)) {
            mBrowserLayout.loadUrl(mWebUrl);
        } else {
            showSnackbar("获取URL地址失败");
        }

        if (!isShowBottomBar)
            mBrowserLayout.hideBrowserController();
        else
            mBrowserLayout.showBrowserController();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_common_web;
    }
}

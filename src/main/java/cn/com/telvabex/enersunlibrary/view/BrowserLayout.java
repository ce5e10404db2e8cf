/*
 * Builds a browser panel entirely in code, stacked top to bottom: a 3dp progress line, a WebView
 * that fills the remaining height, and a 48dp bar of three equal-width buttons. The
 * WebChromeClient drives the progress line and passes page titles to the optional listener. The
 * WebViewClient re-checks back and forward history after each finished page. Every field is set in
 * init, so the public methods rely on the constructor having run.
 */
package cn.com.telvabex.enersunlibrary.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import cn.com.telvabex.enersunlibrary.R;

/**
 * A WebView with a loading progress line above it and a bottom bar (back, forward, refresh) that
 * can be shown or hidden. Links open in the same view.
 */
public class BrowserLayout extends LinearLayout {

    /**
     * Called once for each title the page reports; only one listener is held, and setting a new
     * one replaces the old.
     */
    public interface ReceivedTitleListener {
        void onReceivedTitle(WebView view, String title);
    }

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private View mBrowserController;
    private ImageButton mGoBack;
    private ImageButton mGoForward;
    private ReceivedTitleListener mTitleListener;

    public BrowserLayout(Context context) {
        this(context, null);
    }

    public BrowserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);

        // Passing the horizontal style as the default style attribute gives a flat bar instead of
        // a spinner; a max of 100 matches WebChromeClient progress, which runs from 0 to 100.
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        mProgressBar.setVisibility(GONE);
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(3)));

        mWebView = new WebView(context);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView load the link itself instead of handing it to
                // another app.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // History changes only as pages load, so the back and forward buttons are
                // refreshed here.
                updateControllerState();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                mProgressBar.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (mTitleListener != null) {
                    mTitleListener.onReceivedTitle(view, title);
                }
            }
        });
        // A height of 0 with weight 1 makes the web view take whatever is left after the 3dp line
        // and the 48dp bar.
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setBackgroundColor(Color.parseColor("#F5F5F5"));
        // Each button is added to the bar as it is created, so the order from left to right is
        // back, forward, refresh.
        mGoBack = button(context, bar, android.R.drawable.ic_media_previous, R.string.el_web_back);
        mGoForward = button(context, bar, android.R.drawable.ic_media_next, R.string.el_web_forward);
        ImageButton refresh = button(context, bar, android.R.drawable.ic_menu_rotate, R.string.el_web_refresh);
        mGoBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button can stay enabled between a history change and the next
                // onPageFinished, so the check is repeated on click.
                if (mWebView.canGoBack()) mWebView.goBack();
            }
        });
        mGoForward.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoForward()) mWebView.goForward();
            }
        });
        refresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.reload();
            }
        });
        mBrowserController = bar;
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));
        // A fresh WebView has no history, so both buttons start disabled.
        updateControllerState();
    }

    /**
     * Width 0 with weight 1 makes the buttons share the bar's width equally; the string resource
     * becomes the accessibility description.
     */
    private ImageButton button(Context context, LinearLayout bar, int icon, int description) {
        ImageButton b = new ImageButton(context);
        b.setImageResource(icon);
        b.setBackgroundColor(Color.TRANSPARENT);
        b.setContentDescription(context.getString(description));
        bar.addView(b, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        return b;
    }

    private void updateControllerState() {
        mGoBack.setEnabled(mWebView.canGoBack());
        mGoForward.setEnabled(mWebView.canGoForward());
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void setOnReceivedTitleListener(ReceivedTitleListener listener) {
        mTitleListener = listener;
    }

    public void showBrowserController() {
        mBrowserController.setVisibility(VISIBLE);
    }

    public void hideBrowserController() {
        // GONE removes the bar from layout, so the weighted web view grows by its 48dp.
        mBrowserController.setVisibility(GONE);
    }

    /**
     * Converts dp to whole pixels, dropping the fraction; for example, at density 2.0 dp(48) gives
     * 96 and dp(3) gives 6.
     */
    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}

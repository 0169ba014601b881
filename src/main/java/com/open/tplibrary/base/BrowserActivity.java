/*
 * Shows one web page in a WebView with a title bar and a back button. onCreate reads the address
 * and title from the intent, sets up the title views, then the WebView, and loads the address.
 * Later pages open inside the same WebView, so back steps through their history before closing the
 * screen. The page can reach doInvitation, userTokenLose and showShare through a bridge object,
 * and subclasses override those hooks.
 */
package com.open.tplibrary.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.open.tplibrary.R;
import com.open.tplibrary.presenter.Presenter;

/**
 * 网页界面: 地址 "params1", 标题 "params2"(没有时取网页标题).
 * 网页可通过 window.android 调用 invitation(), tokenLose(), share().
 */
public class BrowserActivity<P extends Presenter> extends BaseActivity<P> {

    protected String mIntentUrl;
    protected String mTitle;
    protected TextView title_rigth_tv;
    protected TextView mTitleTv;
    protected View mViewParent;
    protected WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initTitle, which shows mTitle.
        getIntentData();
        setContentView(R.layout.h9_activity_browser);
        mViewParent = findViewById(R.id.fl_web);
        initTitle();
        // Runs after initTitle because onPageFinished writes to mTitleTv.
        initWebView();
        // With a null or empty address nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(mIntentUrl)) {
            mWebView.loadUrl(mIntentUrl);
        }
    }

    protected void getIntentData() {
        mIntentUrl = getIntent().getStringExtra("params1");
        mTitle = getIntent().getStringExtra("params2");
    }

    protected void initTitle() {
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        // A missing title shows as empty until onPageFinished can fill it from the page.
        mTitleTv.setText(mTitle == null ? "" : mTitle);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        title_rigth_tv = (TextView) findViewById(R.id.title_rigth_tv);
        title_rigth_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();
            }
        });
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView open every link itself, so the pages build up
                // history for onBackPressed.
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only fills an empty title, and only once. If page A has title "A" and the user
                // then opens page B, the bar keeps "A" because mTitle is no longer empty.
                if (TextUtils.isEmpty(mTitle) && !TextUtils.isEmpty(view.getTitle())) {
                    mTitle = view.getTitle();
                    mTitleTv.setText(mTitle);
                }
            }
        });
        mWebView.addJavascriptInterface(new JsBridge(), "android");
    }

    /**
     * 网页里的"邀请"按钮
     */
    protected void doInvitation() {
    }

    /**
     * 网页告知登录已失效
     */
    protected void userTokenLose() {
        // By default the screen simply closes; subclasses may override.
        finish();
    }

    /**
     * 标题栏右侧"分享"
     */
    protected void showShare() {
    }

    @Override
    public void onBackPressed() {
        // Back walks the web history first; only on the first page does it close the activity.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Destroyed before super.onDestroy so the WebView is released while the activity is
            // still being torn down.
            mWebView.destroy();
        }
        super.onDestroy();
    }

    private class JsBridge {
        @JavascriptInterface
        public void invitation() {
            // JavascriptInterface methods are called on a WebView background thread, so the hook
            // is posted to the UI thread before it touches views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    doInvitation();
                }
            });
        }

        @JavascriptInterface
        public void tokenLose() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    userTokenLose();
                }
            });
        }

        @JavascriptInterface
        public void share() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showShare();
                }
            });
        }
    }
}

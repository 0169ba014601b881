/*
 * Loads the URL from the "params1" intent extra into the inherited web view, under the title from
 * the "params2" extra.
 */
package com.open.teachermanager.business.main;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.OpenWebActivity;

public class SimpleWebViewActivity extends OpenWebActivity {
    String url;
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("params1");
        title = getIntent().getStringExtra("params2");

        initTitle(title);

        mWebView.loadUrl(url);
    }
}

/*
 * Opens the web address passed in the launching intent's "params1" extra in the inherited web
 * view, under a fixed title.
 */
package com.open.teachermanager.business.main;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.OpenWebActivity;

public class AD_WebView_Activity extends OpenWebActivity {

    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        url=getIntent().getStringExtra("params1");

        initTitle("推荐");
        mWebView.loadUrl(url);
    }

}

// Stand-in for the hezi marketing SDK's H5 page (com.hdhz.hezisdk.activity): shows the "url" extra
// in a plain WebView.
package com.hdhz.hezisdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.hdhz.hezisdk.listener.HzSDKListener;

public class H5 extends Activity {

    public static HzSDKListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web = new WebView(this);
        setContentView(web);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            web.loadUrl(url);
        }
    }
}

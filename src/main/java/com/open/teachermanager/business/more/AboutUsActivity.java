/*
 * Shows the About screen: after the base setup, layout and title, it fills the version label with
 * the app name from the application singleton, then a line break, then "V" and the version string.
 */
package com.open.teachermanager.business.more;

import android.os.Bundle;
import android.widget.TextView;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.business.baseandcommon.TApplication;

/**
 * 关于我们: 应用名和版本号
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h9_activity_about_us);
        initTitle("关于我们");
        ((TextView) findViewById(R.id.tv_version)).setText(TApplication.getInstance().getAppName() + "\nV" + TApplication.getInstance().getVersion());
    }
}

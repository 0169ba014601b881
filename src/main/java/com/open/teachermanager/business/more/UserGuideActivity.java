/*
 * Web page screen that shows the user guide, with its title and address taken from server
 * constants cached in preferences.
 */
package com.open.teachermanager.business.more;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.OpenWebActivity;
import com.open.tpcommon.factory.bean.ConstantBean;
import com.open.tpcommon.factory.bean.system.ServerConstant;
import com.open.tplibrary.utils.PreferencesHelper;

public class UserGuideActivity extends OpenWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needs ServerConstant already cached; without it or its user guide entry the page stays
        // empty.
        ServerConstant serverConstant = PreferencesHelper.getInstance().getBean(ServerConstant.class);
        if (serverConstant == null || serverConstant.getUserGuide() == null) {
            return;
        }
        ConstantBean userGuide = serverConstant.getUserGuide();

        // The guide entry's display name becomes the title, and its value is the page address
        // loaded into mWebView, which is inherited from OpenWebActivity.
        initTitle(userGuide.getDisplayName());
        mWebView.loadUrl(userGuide.getValue());
    }
}

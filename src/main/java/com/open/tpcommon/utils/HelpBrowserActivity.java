/*
 * Help-page browser that, once created, asks its presenter to record a click on the guide whose id
 * came in the launching intent. When the server replies, it shows the awarded points in a dialog.
 */
package com.open.tpcommon.utils;

import android.os.Bundle;

import com.open.tpcommon.factory.IntrocorBean;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.utils.DialogManager;

@RequiresPresenter(HelpBrowserPresenter.class)
public class HelpBrowserActivity extends CommBrowserActivity<HelpBrowserPresenter> {
    private String TAG = getClass().getSimpleName();
    private long mGuideId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPresenter().guideAddClick(mGuideId);
    }

    @Override
    protected void getIntentData() {
        super.getIntentData();
        // Defaults to 0 when the extra "params3" is missing.
        mGuideId = getIntent().getLongExtra("params3",0);
    }

    /**
     * Called by the presenter on success. A null bean shows nothing; otherwise the integral is
     * cast to int and shown as text.
     */
    public void onSecceed(IntrocorBean bean) {
        if(bean!=null)
        DialogManager.showIntegralUplDialog(this, (int) bean.getIntegral()+"", "");
    }
}

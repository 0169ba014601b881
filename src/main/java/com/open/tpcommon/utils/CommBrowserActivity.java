/*
 * Extends the base browser screen with a share button and a share popup. The title bar shows the
 * share action unless the loaded URL opts out with a query parameter. Sharing packs the URL, the
 * title, a screenshot path and a title@app description into ShareData for the popup.
 */
package com.open.tpcommon.utils;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.open.tpcommon.R;
import com.open.tpcommon.factory.bean.ShareData;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.base.BrowserActivity;
import com.open.tplibrary.presenter.Presenter;
import com.open.tplibrary.utils.ScreenShootHelper;

public class CommBrowserActivity<P extends Presenter> extends BrowserActivity<P> {

    private SharePopup mSharePopup;
    @Override
    protected void initTitle() {
        super.initTitle();
        // Any result other than 0 shows the button.
        if(canShare(mIntentUrl)==1) {
            title_rigth_tv.setText("分享");
            title_rigth_tv.setTextColor(getResources().getColor(R.color.main_color));
            title_rigth_tv.setVisibility(View.VISIBLE);
        } else {
            title_rigth_tv.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showShare() {
        // A new popup is built on each tap, so the screenshot shows the page as it looks at that
        // moment.
        mSharePopup = new ActivitiesSharePopup(this,getShareData());
        mSharePopup.showPopWin(this);
    }

    private ShareData getShareData(){
        ShareData mShareData = new ShareData();
        String shareUrl = mIntentUrl;
        String shareTitle = mTitle;
        mShareData.setUrl(shareUrl);
        mShareData.setTitle(shareTitle);
        mShareData.setPicPath(getScreenShootPath());
        mShareData.setDescription(getCommDes(mTitle, BaseApplication.getInstance().getAppName()));
        return mShareData;
    }

    private String getScreenShootPath(){
        return ScreenShootHelper.getScreenShoot(mViewParent);
    }

    /**
     * Example: title "Help" and app name "Demo" give "Help@Demo". The method is protected, so
     * subclasses can change the text.
     */
    protected String getCommDes(String title,String appName){
        return title+"@"+appName;
    }

    /**
     * Returns 0 only when the URL has a canShare query value that parses to 0. An empty URL, a
     * missing parameter or any other number, such as 2, gives 1. A value that is not an integer
     * makes Integer.valueOf throw NumberFormatException.
     */
    private int canShare(String url){
        if (!TextUtils.isEmpty(url)){
            Uri uri = Uri.parse(url);
            if (uri != null){
                String canShareValue = uri.getQueryParameter("canShare");
                if (!TextUtils.isEmpty(canShareValue)){
                    int canShare = Integer.valueOf(canShareValue);
                    if (canShare == 0){
                        return 0;
                    }
                }
            }
        }
        return 1;
    }
}

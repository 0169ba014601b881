/*
 * Presenter that sends the logout request for SettingActivity and reports success back to it.
 * onCreate registers the request under REQUEST_LOGOUT and logout() starts it. When the request
 * completes, the view's logout() is called, and errors go to BaseToastNetError.
 */
package com.open.teachermanager.business.more;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.Observable;
import rx.functions.Func0;

public class SettingPresenter extends MPresenter<SettingActivity> {
    public final int REQUEST_LOGOUT = 2;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The factory runs only when the request is started, so the request object is built at
        // logout time, not here.
        restartableFirst(REQUEST_LOGOUT, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {

                BaseRequest baseRequest = new BaseRequest<>();

                baseRequest.setParams(null);
                return TApplication.getServerAPI().logout(baseRequest);
            }
        }, new NetCompleteBack<SettingActivity>() {
            @Override
            public void onComplete(SettingActivity settingActivity, OpenResponse response) {
                settingActivity.logout();
            }
        }, new BaseToastNetError());
    }

    public void logout() {
        start(REQUEST_LOGOUT);
    }
}

/*
 * Sends a password change for the stored user to the server. modifyPWD builds a ReplacePWDRequest
 * into the shared request field and starts REQUEST_REGIST. The observable factory registered in
 * onCreate wraps that field in a BaseRequest and calls updatePWD.
 */
package com.open.teachermanager.business.more;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.bean.ReplacePWDRequest;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.StrUtils;

import rx.Observable;
import rx.functions.Func0;

public class ModifyPWDPresenter extends MPresenter<ModifyPWDActivity> {


    public final int REQUEST_REGIST=2;
    private ReplacePWDRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // The factory reads the request field when it runs, not when it is registered, so
        // modifyPWD must set the field before start. On success the server's message is toasted
        // and the activity finished; errors go to BaseToastNetError.
        restartableFirst(REQUEST_REGIST, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                BaseRequest<ReplacePWDRequest> request1 = new BaseRequest<>();
                request1.setParams(request);
                return TApplication.getServerAPI().updatePWD(request1);
            }
        }, new NetCompleteBack<ModifyPWDActivity>() {
            @Override
            public void onComplete(ModifyPWDActivity activity, OpenResponse openResponse) {
                activity.showToast(openResponse.getMessage());
                activity.finish();
            }
        }, new BaseToastNetError());
    }

    public void modifyPWD(String oldPWD, String newPWD) {
        UserInfoResponse bean = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
        request = new ReplacePWDRequest();
        // The user id comes from the cached UserInfoResponse and is turned into a string by
        // concatenation. Both passwords go through string2md5 before sending.
        request.setUserId(bean.getUser().getIdentification() + "");
        request.setOldPassword(StrUtils.string2md5(oldPWD));
        request.setPassword(StrUtils.string2md5(newPWD));
        start(REQUEST_REGIST);
    }
}

/*
 * Runs three network calls for the class-notice detail screen: loading a notice, urging its
 * recipients to sign, and signing it as the current user. onCreate registers one request factory
 * per id with restartableFirst. Each public method stores its request object in a field and then
 * calls start with that id, so the factory reads the field only at run time. Outcomes are passed
 * to the attached ClazzNotifyDetailActivity, and errors to BaseToastNetError.
 */
package com.open.tpcommon.business.notify;

import android.os.Bundle;

import com.open.tpcommon.basecommon.BaseRequestBean;
import com.open.tpcommon.basecommon.CommonPresenter;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.factory.UserIdWithIdRequest;
import com.open.tpcommon.factory.bean.notify.ClazzNotify;
import com.open.tpcommon.factory.bean.notify.NoticeIdRequest;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.Observable;
import rx.functions.Func0;

public class ClazzNotifyDetailPresenterOld extends CommonPresenter<ClazzNotifyDetailActivity> {

    /**
     * Ids that link each restartableFirst registration in onCreate to the start call in the
     * matching public method.
     */
    private static final int REQUEST_NOTIFY_DETAIL    = 3;
    private static final int REQUEST_URGESIGN         = 4;
    private static final int REQUEST_SIGN             = 5;
    private NoticeIdRequest        noticeIdRequest;
    /**
     * Written by getClazzNotice and read by the detail factory. It stays null until that method
     * has run once.
     */
    private BaseRequest<BaseRequestBean> mRequest;

    private UserIdWithIdRequest     userIdWithIdRequest;

    public ClazzNotifyDetailPresenterOld() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedState) {

        super.onCreate(savedState);
        // Reads mRequest at the moment start runs, so getClazzNotice must set it before this
        // request fires.
        restartableFirst(REQUEST_NOTIFY_DETAIL, new Func0<Observable<OpenResponse<ClazzNotify>>>() {
            @Override
            public Observable<OpenResponse<ClazzNotify>> call() {
                return HttpMethods.getInstance().getCommonServerAPI().getClazzNotice(mRequest);
            }
        }, new NetCallBack<ClazzNotifyDetailActivity, ClazzNotify>() {
            @Override
            public void callBack(ClazzNotifyDetailActivity clazzNotifyDetailActivity, ClazzNotify detail) {
                // A null notice is ignored, so onSuccess only ever gets a loaded detail.
                if (detail!=null)
                clazzNotifyDetailActivity.onSuccess(detail);
            }
        }, new BaseToastNetError());

        restartableFirst(REQUEST_URGESIGN, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                // Wraps whatever noticeIdRequest urgeSign last stored; a new wrapper is made on
                // each run.
                BaseRequest<NoticeIdRequest> request = new BaseRequest<NoticeIdRequest>();
                request.setParams(noticeIdRequest);
                return HttpMethods.getInstance().getCommonServerAPI().urgeNotice(request);
            }
        }, new NetCompleteBack<ClazzNotifyDetailActivity>() {
            @Override
            public void onComplete(ClazzNotifyDetailActivity context, OpenResponse result) {
                // The response itself is handed over, so the activity decides how to report the
                // urge result.
                context.urgeSuccess(result);
            }
        }, new BaseToastNetError());

        restartableFirst(REQUEST_SIGN, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                // Sends the user id and notice id that signNotify last stored.
                BaseRequest<UserIdWithIdRequest> request = new BaseRequest<UserIdWithIdRequest>();
                request.setParams(userIdWithIdRequest);
                return HttpMethods.getInstance().getCommonServerAPI().signNotice(request);
            }
        }, new NetCompleteBack<ClazzNotifyDetailActivity>() {
            @Override
            public void onComplete(ClazzNotifyDetailActivity context, OpenResponse result) {
                context.onSignSuccess();
            }
        }, new BaseToastNetError());
    }

    public void getClazzNotice(long id) {
        // A new request replaces the previous one on each call; the notice id goes in the
        // identification field.
        mRequest = new BaseRequest<>();
        BaseRequestBean clazzForRequest = new BaseRequestBean();
        clazzForRequest.setIdentification(id);
        mRequest.setParams(clazzForRequest);
        start(REQUEST_NOTIFY_DETAIL);
    }

    public void urgeSign(long id) {
        noticeIdRequest = new NoticeIdRequest();
        noticeIdRequest.setNoticeId(id);

        start(REQUEST_URGESIGN);
    }

    /**
     * 以当前用户签收通知
     */
    public void signNotify(long id) {
        userIdWithIdRequest = new UserIdWithIdRequest();

        // uid ends up as the stored user id, or 0 when none is stored.
        long uid = 0;
        if (BaseApplication.getInstance().getAppSettingOption().getUid() != 0) {
            uid = BaseApplication.getInstance().getAppSettingOption().getUid();
        }
        userIdWithIdRequest.setUserId(uid);
        // The signer goes in the user id field and the notice in the identification field.
        userIdWithIdRequest.setIdentification(id);

        start(REQUEST_SIGN);
    }
}

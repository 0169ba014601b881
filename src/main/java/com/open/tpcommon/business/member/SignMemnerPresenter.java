/*
 * Sends the two network requests behind the member screen's remind button and routes the results
 * to SignMemnerActivity. onCreate registers a request factory under each id. Each public method
 * first stores the request body in a field and then starts that id, so the factory reads the
 * latest body when it runs.
 */
package com.open.tpcommon.business.member;

import android.os.Bundle;

import com.open.tpcommon.basecommon.BaseRequestBean;
import com.open.tpcommon.basecommon.CommonPresenter;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.factory.bean.notify.NoticeIdRequest;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.Observable;
import rx.functions.Func0;

public class SignMemnerPresenter extends CommonPresenter<SignMemnerActivity> {

    /**
     * The ids passed to restartableFirst and start; the two values must differ so each id maps to
     * one request.
     */
    private static final int REQUEST_URGESIGN = 4;

    private static final int REQUEST_REMIND_SIGN = 5;

    private NoticeIdRequest noticeIdRequest;

    private BaseRequest<BaseRequestBean> mRemindRequest;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // On success the activity shows its reminder toast. On failure the base handler runs
        // first, and then the activity toasts the throwable's message.
        restartableFirst(REQUEST_REMIND_SIGN,
                new Func0<Observable<OpenResponse>>() {
                    @Override
                    public Observable<OpenResponse> call() {
                        return HttpMethods.getInstance().getCommonServerAPI().remindHomeworkSign(mRemindRequest);
                    }
                },
                new NetCompleteBack<SignMemnerActivity>() {
                    @Override
                    public void onComplete(SignMemnerActivity activity, OpenResponse data) {
                        activity.onRemindSuccess();
                    }
                }, new BaseToastNetError<SignMemnerActivity>() {
            @Override
            public void call(SignMemnerActivity activity, Throwable throwable) {
                super.call(activity, throwable);
                activity.onRemindFaile(throwable.getMessage());
            }
        });

        // Wraps the stored noticeIdRequest in a new BaseRequest each time it runs. Errors get only
        // the default BaseToastNetError handling.
        restartableFirst(REQUEST_URGESIGN,
                new Func0<Observable<OpenResponse>>() {
                    @Override
                    public Observable<OpenResponse> call() {

                        BaseRequest<NoticeIdRequest> mPublishRequest = new BaseRequest<>();
                        mPublishRequest.setParams(noticeIdRequest);

                        return HttpMethods.getInstance().getCommonServerAPI().urgeNotice(mPublishRequest);
                    }
                },
                new NetCompleteBack<SignMemnerActivity>() {
                    @Override
                    public void onComplete(SignMemnerActivity activity, OpenResponse data) {
                        activity.urgeSuccess(data);
                    }
                }, new BaseToastNetError<SignMemnerActivity>());
    }

    /**
     * mRemindRequest must be filled before start, because the REQUEST_REMIND_SIGN factory reads it
     * when it runs.
     */
    public void remindHomeworkSign(long identification, String clazzId) {
        mRemindRequest = new BaseRequest<BaseRequestBean>();
        BaseRequestBean bean = new BaseRequestBean();
        bean.setIdentification(identification);
        bean.setClazzId(clazzId);
        mRemindRequest.setParams(bean);
        start(REQUEST_REMIND_SIGN);
    }

    //批量催办
    public void urgeSign(long noticeId) {
        // Replaced on every call, so the factory sends the most recent notice id.
        noticeIdRequest = new NoticeIdRequest();
        noticeIdRequest.setNoticeId(noticeId);
        start(REQUEST_URGESIGN);
    }
}

/*
 * Presenter for SendNotifyDetailActivity that adds three requests to the reply and urge requests
 * of SignAndReplyPresenter: the paged reply list, the notice detail by id, and signing. Each
 * public method first stores its parameters in a field and then calls start with a request id; the
 * Func0 registered in onCreate reads that field when the request is built, so the field has to be
 * set before start. loadMoreDefault is assigned by the activity; the presenter writes the list
 * query into its pagerAble, feeds each returned pager back into it, and then asks the activity to
 * redraw.
 */
package com.open.teachermanager.business.message;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.utils.OpenLoadMoreSpeak;
import com.open.tpcommon.factory.UserIdWithIdRequest;
import com.open.tpcommon.factory.bean.notify.ClazzNotify;
import com.open.tpcommon.factory.bean.notify.NoticeComListRequest;
import com.open.tpcommon.factory.bean.notify.NoticeCommentListBean;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.TwoFrontPagerAble;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.Observable;
import rx.functions.Func0;

/**
 * 班级通知详情页面，包括签收和回复列表
 */
public class SendNotifyDetailPresenter extends SignAndReplyPresenter<SendNotifyDetailActivity>{

    /**
     * These ids must not clash with 107 and 109, which the base class registers.
     */
    public final int REQUEST_LIST = 2;
    public final int REQUEST_BOARDSPEAK = 3;
    protected final int REQUEST_SIGN = 4;

    private UserIdWithIdRequest request;

    public OpenLoadMoreSpeak<NoticeComListRequest> loadMoreDefault;
    private ClazzNotify clazzNotify;
    /**
     * Kept apart from request so a sign call cannot overwrite the parameters of a pending detail
     * fetch.
     */
    private UserIdWithIdRequest userIdWithIdRequest;

    @Override protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_LIST, new Func0<Observable<OpenResponse<NoticeCommentListBean>>>() {
            @Override public Observable<OpenResponse<NoticeCommentListBean>> call() {
                BaseRequest<TwoFrontPagerAble<NoticeComListRequest>> baseRequest =
                    new BaseRequest<>();
                baseRequest.setParams(loadMoreDefault.pagerAble);
                return TApplication.getServerAPI().noticeReplyList(baseRequest);
            }
        }, new NetCallBack<SendNotifyDetailActivity, NoticeCommentListBean>() {
            @Override
            public void callBack(SendNotifyDetailActivity activity, NoticeCommentListBean noticeCommentListBean) {
                // The helper updates reply1s before updateList redraws, so the adapter sees the
                // new rows.
                loadMoreDefault.fixNumAndClear();
                loadMoreDefault.loadMoreFinish(noticeCommentListBean.getPager());
                activity.updateList();
            }
        }, new BaseToastNetError<SendNotifyDetailActivity>() {
            @Override
            public void call(SendNotifyDetailActivity activity, Throwable throwable) {
                // The toast comes first, then updateList stops the refresh indicator, then the
                // helper is put into its error state.
                super.call(activity, throwable);
                activity.updateList();
                loadMoreDefault.loadMoreError();
            }
        });

        restartableFirst(REQUEST_BOARDSPEAK, new Func0<Observable<OpenResponse<ClazzNotify>>>() {
            @Override public Observable<OpenResponse<ClazzNotify>> call() {
                BaseRequest<UserIdWithIdRequest> baseRequest = new BaseRequest<>();
                baseRequest.setParams(request);
                return TApplication.getServerAPI().getClazzNoticeDetail(baseRequest);
            }
        }, new NetCallBack<SendNotifyDetailActivity, ClazzNotify>() {
            @Override
            public void callBack(SendNotifyDetailActivity activity, ClazzNotify clazzNotify) {
                // Stores the fetched notice so getSpeakList has its id before the activity builds
                // its views and requests replies.
                SendNotifyDetailPresenter.this.clazzNotify = clazzNotify;
                activity.initClazzNotify(clazzNotify);
            }
        }, new BaseToastNetError<SendNotifyDetailActivity>() {

            @Override
            public void call(SendNotifyDetailActivity activity, Throwable throwable) {
                super.call(activity, throwable);
            }
        });

        restartableFirst(REQUEST_SIGN, new Func0<Observable<OpenResponse>>() {
            @Override public Observable<OpenResponse> call() {
                BaseRequest<UserIdWithIdRequest> baseRequest = new BaseRequest<>();
                baseRequest.setParams(userIdWithIdRequest);
                return TApplication.getServerAPI().signNotice(baseRequest);
            }
        }, new NetCompleteBack<SendNotifyDetailActivity>() {
            @Override
            public void onComplete(SendNotifyDetailActivity activity, OpenResponse openResponse) {
                TApplication.getInstance().showToast("已签收");
                activity.onSignComplete();
            }
        }, new BaseToastNetError());
    }

    /**
     * Used when the notice came in the intent; getSpeakList reads this field, so either this or
     * the detail fetch must come first.
     */
    public void setClazzNotify(ClazzNotify clazzNotify) {
        this.clazzNotify = clazzNotify;
    }


    /**
     * After a reply is posted, the anchor is cleared and the direction set to DOWN so the reload
     * starts from the beginning.
     */
    @Override
    public void addCommentCallView(SendNotifyDetailActivity activity, OpenResponse openResponse) {
        activity.addCommentSuccess();
        loadMoreDefault.pagerAble.anchor = null;
        loadMoreDefault.pagerAble.direction = TwoFrontPagerAble.Direction.DOWN;
        getSpeakList();
    }


    //查询回复列表
    public void getSpeakList() {
        // Builds the query from the notice id and the current user id and puts it into pagerAble,
        // which the REQUEST_LIST call sends.
        int noticeId = clazzNotify.getNoticeId();
        NoticeComListRequest request = new NoticeComListRequest();
        request.setNoticeId(noticeId);
        request.setUserId(TApplication.getInstance().request.getUserId());
        loadMoreDefault.pagerAble.setParam(request);
        start(REQUEST_LIST);
    }


    public void getClazzNotify(long noticeId) {
        this.request = new UserIdWithIdRequest();
        request.setIdentification(noticeId);
        // The user id is set only when the app's request object exists; the other methods here
        // read it without this check.
        if (TApplication.getInstance().request != null) {
            request.setUserId(TApplication.getInstance().request.getUserId());
        }
        start(REQUEST_BOARDSPEAK);
    }


    public void signNotify(long noticeId) {
        userIdWithIdRequest = new UserIdWithIdRequest();
        userIdWithIdRequest.setUserId(TApplication.getInstance().request.getUserId());
        userIdWithIdRequest.setIdentification(noticeId);
        start(REQUEST_SIGN);
    }
}

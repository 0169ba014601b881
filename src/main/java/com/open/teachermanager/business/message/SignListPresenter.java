/*
 * Fetches the signed and unsigned member lists for one notice and hands each to SignListActivity.
 * onCreate registers two restartable requests. getSignedList and getUnSignList first rebuild the
 * shared baseRequest from the notice id, then start their request. Replies go to the matching
 * update method on the view, and failures go to BaseToastNetError.
 */
package com.open.teachermanager.business.message;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.bean.message.SignedList;
import com.open.tpcommon.factory.bean.notify.NoticeIdRequest;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.Observable;
import rx.functions.Func0;

public class SignListPresenter extends SignAndReplyPresenter<SignListActivity> {
    /**
     * Two distinct ids, so each list has its own restartable request.
     */
    public final int REQUEST_SIGNLIST = 2,REQUEST_UNSIGNLIST = 3;
    /**
     * Shared by both requests and read only when a request's factory runs, so it must be set
     * before start.
     */
    private BaseRequest<NoticeIdRequest> baseRequest;
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_SIGNLIST,
                new Func0<Observable<OpenResponse<SignedList>>>() {
                    @Override
                    public Observable<OpenResponse<SignedList>> call() {
                        return TApplication.getServerAPI().getSignedList(baseRequest);
                    }
                },
                new NetCallBack<SignListActivity, SignedList>() {
                    @Override
                    public void callBack(SignListActivity view, SignedList signList) {
                        view.updateSignList(signList.getList());
                    }
                },
                new BaseToastNetError());
        restartableFirst(REQUEST_UNSIGNLIST,
                new Func0<Observable<OpenResponse<SignedList>>>() {
                    @Override
                    public Observable<OpenResponse<SignedList>> call() {
                        return TApplication.getServerAPI().getUnSignList(baseRequest);
                    }
                },
                new NetCallBack<SignListActivity, SignedList>() {
                    @Override
                    public void callBack(SignListActivity view, SignedList signList) {
                        view.updateunSignList(signList.getList());
                    }
                },
                new BaseToastNetError());

    }

    public void getSignedList(long noticeId) {
        // The request is rebuilt before start, so the factory reads this notice id; getUnSignList
        // does the same, so back-to-back calls with one id send identical parameters.
        setNoticeId(noticeId);
        start(REQUEST_SIGNLIST);
    }

    public void getUnSignList(long noticeId) {
        setNoticeId(noticeId);
        start(REQUEST_UNSIGNLIST);
    }
    /**
     * Each call creates a fresh BaseRequest instead of changing the previous one, and wraps the id
     * in a NoticeIdRequest as its params.
     */
    private void setNoticeId(long noticeId) {
        baseRequest = new BaseRequest<>();
        NoticeIdRequest request = new NoticeIdRequest();
        request.setNoticeId(noticeId);
        baseRequest.setParams(request);
    }
    /**
     * Left empty: this screen takes no action on this callback.
     */
    @Override
    public void addCommentCallView(SignListActivity thisView, OpenResponse result) {

    }
}

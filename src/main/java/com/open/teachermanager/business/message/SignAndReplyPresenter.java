/*
 * Base presenter for notice screens that posts a reply to a notice and urges recipients to sign
 * it. As in its subclasses, each public method stores its request object in a field and then calls
 * start, and the Func0 registered in onCreate wraps that field in a BaseRequest for the server
 * call. A successful reply is passed to the subclass's addCommentCallView, a successful urge shows
 * the server's message as a toast, and errors in both go through BaseToastNetError.
 */
package com.open.teachermanager.business.message;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.tpcommon.factory.bean.notify.CommentNotifyRequest;
import com.open.tpcommon.factory.bean.notify.NoticeIdRequest;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.Observable;
import rx.functions.Func0;

/**
 * 通知的回复与催告签收
 */
public abstract class SignAndReplyPresenter<View> extends MPresenter<View> {

    /**
     * Subclasses register their own ids next to these two, so they must pick different numbers.
     */
    protected final int REQUEST_ADDCOMMENT = 107;
    protected final int REQUEST_URGESIGN = 109;

    private CommentNotifyRequest replyNotifyRequest;
    private NoticeIdRequest noticeIdRequest;

    @Override protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_ADDCOMMENT, new Func0<Observable<OpenResponse>>() {
            @Override public Observable<OpenResponse> call() {
                BaseRequest<CommentNotifyRequest> baseRequest = new BaseRequest<>();
                baseRequest.setParams(replyNotifyRequest);
                return TApplication.getServerAPI().replyNotify(baseRequest);
            }
        }, new NetCompleteBack<View>() {
            @Override
            public void onComplete(View view, OpenResponse openResponse) {
                addCommentCallView(view, openResponse);
            }
        }, new BaseToastNetError());

        restartableFirst(REQUEST_URGESIGN, new Func0<Observable<OpenResponse>>() {

            @Override public Observable<OpenResponse> call() {
                BaseRequest<NoticeIdRequest> request = new BaseRequest<>();
                request.setParams(noticeIdRequest);
                return TApplication.getServerAPI().urgeNotice(request);
            }
        }, new NetCompleteBack<View>() {
            @Override
            public void onComplete(View activity, OpenResponse response) {
                TApplication.getInstance().showToast(response.getMessage());
            }
        }, new BaseToastNetError());
    }

    /**
     * Each subclass decides how the view reacts to a posted reply; SendNotifyDetailPresenter
     * updates the view and reloads the list.
     */
    public abstract void addCommentCallView(View activity, OpenResponse response);

    /**
     * Empty by default; the detail presenter updates its view from its own sign callback instead.
     */
    public void onSignComplete(View view) {

    }

    //添加评论
    public void addCommentRequest(String userId, int classId, int ccAll, String parentId,
        int noticeId, String content) {
        // The sender is always the logged-in user; the detail screen passes null for the target
        // user and parent reply, posting a top-level reply.
        replyNotifyRequest = new CommentNotifyRequest();
        replyNotifyRequest.setFromUserId(TApplication.getInstance().request.getUserId());
        replyNotifyRequest.setToUserId(userId);
        replyNotifyRequest.setClazzId(classId);
        replyNotifyRequest.setCcAll(ccAll);
        replyNotifyRequest.setContent(content);
        replyNotifyRequest.setParentReplyId(parentId);
        replyNotifyRequest.setNoticeId(noticeId);
        start(REQUEST_ADDCOMMENT);
    }

    //催告签收
    public void urgeSign(long id) {
        // Only the notice id is sent; the server's message from the response is shown as the
        // toast.
        noticeIdRequest = new NoticeIdRequest();
        noticeIdRequest.setNoticeId(id);
        start(REQUEST_URGESIGN);
    }
}

/*
 * Drives a comment-reply screen for a wrong-question entry. It registers three network requests:
 * one posts a comment, one loads a single comment's detail, and one loads a paged list of replies.
 * Each result goes to WrongReply2Activity. Each public method fills the request object that its
 * factory reads, then calls start with that request's id, so the factory sends the parameters set
 * just before. The list request shares loadMoreContainer with the screen, and its pagerAble holds
 * both the paging state and the parent comment id.
 */
package com.open.teachermanager.business.wrongq;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.bean.wrongq.WrongCommentDetailEntity;
import com.open.teachermanager.factory.bean.wrongq.WrongCommentReply;
import com.open.teachermanager.factory.bean.wrongq.WrongCommentReplyRequest;
import com.open.teachermanager.factory.bean.wrongq.WrongCommetnDetail;
import com.open.tpcommon.business.wrong.WrongCommentRequest;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAble;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import rx.Observable;
import rx.functions.Func0;

public class WrongReply2Presenter
        extends MPresenter<WrongReply2Activity> {

    /**
     * Ids that key the three registered requests; start must be called with the same id that was
     * passed to restartableFirst.
     */
    public final int REQUEST_COMMENT_DETAIL = 4;
    public final int REQUEST_COMMENT_LIST = 5;
    public final int REQUEST_COMMENT = 6;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Posting a comment reads wrongCommentRequest only when the request starts, so it depends
        // on comment() having built it first. Success only tells the view to react, and no
        // response body is used.
        restartableFirst(REQUEST_COMMENT, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return TApplication.getServerAPI().wrongComment(wrongCommentRequest);
            }
        }, new NetCompleteBack<WrongReply2Activity>() {
            @Override
            public void onComplete(WrongReply2Activity view, OpenResponse response) {
                view.addCommentSuccess();
            }
        }, new BaseToastNetError());
        // The detail result goes straight to the view; the error handler below only delegates to
        // the default toast.
        restartableFirst(REQUEST_COMMENT_DETAIL, new Func0<Observable<OpenResponse<WrongCommetnDetail>>>() {
            @Override
            public Observable<OpenResponse<WrongCommetnDetail>> call() {
                return TApplication.getServerAPI().getWrongCommentDetail(detailRequest);
            }
        }, new NetCallBack<WrongReply2Activity, WrongCommetnDetail>() {
            @Override
            public void callBack(WrongReply2Activity view, WrongCommetnDetail response) {
                view.setViewData(response);
            }
        }, new BaseToastNetError<WrongReply2Activity>() {
            @Override
            public void call(WrongReply2Activity view, Throwable throwable) {
                super.call(view, throwable);
            }
        });
        // The list request builds a new wrapper on each start but passes the same pagerAble, so
        // the page number and parent id set earlier travel with it.
        restartableFirst(REQUEST_COMMENT_LIST, new Func0<Observable<OpenResponse<WrongCommentDetailEntity>>>() {
            @Override
            public Observable<OpenResponse<WrongCommentDetailEntity>> call() {
                BaseRequest<PagerAble> requestList = new BaseRequest<PagerAble>();
                requestList.setParams(loadMoreContainer.pagerAble);
                return TApplication.getServerAPI().getWrongComment2List(requestList);
            }
        }, new NetCallBack<WrongReply2Activity, WrongCommentDetailEntity>() {
            @Override
            public void callBack(WrongReply2Activity view, WrongCommentDetailEntity response) {
                // On success the container updates from the server's pager before the view redraws
                // the list.
                loadMoreContainer.fixNumAndClear();
                loadMoreContainer.loadMoreFinish(response.getPager());
                view.updateList();
            }
        }, new BaseToastNetError<WrongReply2Activity>() {
            @Override
            public void call(WrongReply2Activity view, Throwable throwable) {
                super.call(view, throwable);
                // After the error toast, the container is put back into its load-more error state.
                loadMoreContainer.loadMoreError();
            }
        });
    }

    public OpenLoadMoreDefault<WrongCommentReplyRequest, WrongCommentReply> loadMoreContainer;
    /**
     * Null until comment() runs, and rebuilt on every call.
     */
    private BaseRequest<WrongCommentRequest> wrongCommentRequest;

    /**
     * Built once and reused; each getCommentDetail call swaps in new params.
     */
    private BaseRequest<WrongCommentReplyRequest> detailRequest = new BaseRequest<WrongCommentReplyRequest>();

    public void getCommentDetail(String identificatio) {
        WrongCommentReplyRequest request = new WrongCommentReplyRequest();
        request.identification = identificatio;
        detailRequest.setParams(request);
        start(REQUEST_COMMENT_DETAIL);
    }

    /**
     * The passed id is stored as parentCommentId on the shared pagerAble, unlike getCommentDetail,
     * which stores it as identification.
     */
    public void getCommentList(String identificatio) {
        WrongCommentReplyRequest request = new WrongCommentReplyRequest();
        request.parentCommentId = identificatio;
        loadMoreContainer.pagerAble.setParam(request);
        start(REQUEST_COMMENT_LIST);
    }

    /**
     * Each call builds a new request object, so an earlier comment's fields never carry over.
     */
    public void comment(String wrongTitleId, String content, String parentCommentId, String replyCommentId) {
        wrongCommentRequest = new BaseRequest<WrongCommentRequest>();
        WrongCommentRequest request = new WrongCommentRequest();
        request.wrongTitleId = wrongTitleId;
        request.content = content;
        request.parentCommentId = parentCommentId;
        request.replyCommentId = replyCommentId;
        wrongCommentRequest.setParams(request);
        start(REQUEST_COMMENT);
    }
}

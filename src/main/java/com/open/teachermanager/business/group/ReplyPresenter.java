/*
 * Runs two restartable requests for Reply2Activity. REQUEST_LIST loads a page of sub-replies
 * through the pager held in loadMoreDefault, and REQUEST_REPLY fetches a single Reply1 by id.
 * loadMoreDefault is assigned by the activity, so getSpeakList only works after the activity's
 * list setup. List results pass through the pager before updateList, and a fetched reply is handed
 * to initReply. Posting a reply, handled in CommentAndLikePresenter, ends in addCommentCallView.
 */
package com.open.teachermanager.business.group;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.utils.OpenLoadMoreSpeak;
import com.open.tpcommon.business.speak.CommentAndLikePresenter;
import com.open.tpcommon.factory.UserIdWithIdRequest;
import com.open.tpcommon.factory.bean.Reply1;
import com.open.tpcommon.factory.bean.speak.Comment2ListRequest;
import com.open.tpcommon.factory.bean.speak.Reply2ListBean;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.TwoFrontPagerAble;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.Observable;
import rx.functions.Func0;

public class ReplyPresenter extends CommentAndLikePresenter<Reply2Activity> {
    public final int REQUEST_LIST = 1;
    public final int REQUEST_REPLY = 2;
    public OpenLoadMoreSpeak<Comment2ListRequest> loadMoreDefault;

    public ReplyPresenter(){}

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_LIST, new Func0<Observable<OpenResponse<Reply2ListBean>>>() {
            @Override
            public Observable<OpenResponse<Reply2ListBean>> call() {
                BaseRequest<TwoFrontPagerAble<Comment2ListRequest>> request = new BaseRequest<>();
                // The pager is read when the request is built, so the parameter set in
                // getSpeakList just before start is the one sent.
                request.setParams(loadMoreDefault.pagerAble);
                return TApplication.getServerAPI().getComment2List(request);
            }
        }, new NetCallBack<Reply2Activity, Reply2ListBean>() {
            @Override
            public void callBack(Reply2Activity activity, Reply2ListBean result) {
                // On success the pager is updated from the returned pager data before the activity
                // redraws.
                loadMoreDefault.fixNumAndClear();
                loadMoreDefault.loadMoreFinish(result.getPager());
                activity.updateList();
            }
        }, new BaseToastNetError<Reply2Activity>() {
            @Override
            public void call(Reply2Activity activity, Throwable error) {
                super.call(activity, error);
                // A failed load still calls updateList, so the activity's refresh or scroll
                // handling runs either way.
                loadMoreDefault.loadMoreError();
                activity.updateList();
            }
        });

        restartableFirst(REQUEST_REPLY, new Func0<Observable<OpenResponse<Reply1>>>() {
            @Override
            public Observable<OpenResponse<Reply1>> call() {
                BaseRequest request = new BaseRequest();
                // request1 is set by getReply just before the start.
                request.setParams(request1);
                return TApplication.getServerAPI().getComment(request);
            }
        }, new NetCallBack<Reply2Activity, Reply1>() {
            @Override
            public void callBack(Reply2Activity reply2Activity, Reply1 reply1) {
                reply2Activity.initReply(reply1);
            }
        }, new BaseToastNetError());
    }

    @Override
    public void addCommentCallView(Reply2Activity activity, OpenResponse result) {
        // Clearing the anchor and setting direction DOWN makes the reload after a post take the
        // refresh branch of updateList.
        loadMoreDefault.pagerAble.anchor = null;
        loadMoreDefault.pagerAble.direction = TwoFrontPagerAble.Direction.DOWN;
        activity.addCommentSuccess();
    }

    @Override
    public void likeCallView(Reply2Activity activity, OpenResponse result) {

    }

    /**
     * Sets the parent comment id as the pager's parameter, then starts REQUEST_LIST.
     */
    public void getSpeakList(long parentCommentId){
        Comment2ListRequest request = new Comment2ListRequest();
        request.parentCommentId = parentCommentId;
        loadMoreDefault.pagerAble.setParam(request);
        start(REQUEST_LIST);
    }

    private UserIdWithIdRequest request1;
    public void getReply(long commentId){
        request1 = new UserIdWithIdRequest();
        request1.setIdentification(commentId);
        // The user id is taken from the application-wide request.
        request1.setUserId(TApplication.getInstance().request.getUserId());
        start(REQUEST_REPLY);
    }
}

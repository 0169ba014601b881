/*
 * Runs the reply screen's two server requests. One fetches a page of second-level replies, using
 * the pager in loadMoreDefault, which the activity assigns, as the request body. The other fetches
 * one top comment by id for the current user. Both are registered in onCreate with
 * restartableFirst and run by id through start after their input fields are set. Results go back
 * to the activity, and replies and likes are handled through the CommentAndLikePresenter overrides
 * below.
 */
package com.open.tpcommon.business.speak;

import android.os.Bundle;

import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.factory.UserIdWithIdRequest;
import com.open.tpcommon.factory.bean.Reply1;
import com.open.tpcommon.factory.bean.speak.Comment2ListRequest;
import com.open.tpcommon.factory.bean.speak.Reply2ListBean;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.TwoFrontPagerAble;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.OpenLoadMoreSpeak;

import rx.Observable;
import rx.functions.Func0;

public class ReplyTwoPresenter extends CommentAndLikePresenter<ReplyTwoActivity> {
    public final int REQUEST_COMMENT_TWO_LIST = 1;
    public final int REQUEST_REPLY = 2;

    public OpenLoadMoreSpeak<Comment2ListRequest> loadMoreDefault;
    /**
     * Filled by getReply just before start, and read by the REQUEST_REPLY factory.
     */
    private UserIdWithIdRequest request;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The factory reads loadMoreDefault.pagerAble when it runs, so the param set by
        // getCommentTwoList is included.
        restartableFirst(REQUEST_COMMENT_TWO_LIST, new Func0<Observable<OpenResponse<Reply2ListBean>>>() {
            @Override
            public Observable<OpenResponse<Reply2ListBean>> call() {
                BaseRequest<TwoFrontPagerAble<Comment2ListRequest>> baseRequest = new BaseRequest<>();
                baseRequest.setParams(loadMoreDefault.pagerAble);
                return HttpMethods.getInstance().getCommonServerAPI().getComment2List(baseRequest);
            }
        }, new NetCallBack<ReplyTwoActivity, Reply2ListBean>() {
            @Override
            public void callBack(ReplyTwoActivity view, Reply2ListBean o) {
                //检测总评论数
                view.setCommentCountTitle(o.getSubCommentCount());
                // The helper's fixNumAndClear runs before loadMoreFinish takes the new pager, and
                // only then is the list redrawn.
                loadMoreDefault.fixNumAndClear();
                loadMoreDefault.loadMoreFinish(o.getPager());
                view.updateList();
            }
        }, new BaseToastNetError<ReplyTwoActivity>() {
            @Override
            public void call(ReplyTwoActivity view, Throwable throwable) {
                super.call(view, throwable);
                // After the error toast, the helper is put into its error state and the list still
                // updates so the refresh indicator stops.
                loadMoreDefault.loadMoreError();
                view.updateList();
            }
        });
        restartableFirst(REQUEST_REPLY, new Func0<Observable<OpenResponse<Reply1>>>() {
            @Override
            public Observable<OpenResponse<Reply1>> call() {
                BaseRequest<UserIdWithIdRequest> baseRequest = new BaseRequest<>();
                baseRequest.setParams(request);
                return HttpMethods.getInstance().getCommonServerAPI().getComment(baseRequest);
            }
        }, new NetCallBack<ReplyTwoActivity, Reply1>() {
            @Override
            public void callBack(ReplyTwoActivity view, Reply1 o) {
                // A null body is ignored, so the screen keeps whatever it already shows.
                if (o != null){
                    view.onCommentSucceed(o);
                }
            }
        }, new BaseToastNetError<>());
    }

    @Override
    public void likeCallView(ReplyTwoActivity view, OpenResponse o) {

    }

    @Override
    public void addCommentCallView(ReplyTwoActivity view, OpenResponse o) {
        // After a new reply, the anchor is dropped and the direction set to DOWN before the
        // activity refetches the list.
        loadMoreDefault.pagerAble.anchor = null;
        loadMoreDefault.pagerAble.direction = TwoFrontPagerAble.Direction.DOWN;
        view.addCommentSuccess();
    }

    /**
     * Each call replaces the pager's param with a new request for this parent comment.
     */
    public void getCommentTwoList(long commentId) {
        Comment2ListRequest request = new Comment2ListRequest();
        request.parentCommentId = commentId;
        loadMoreDefault.pagerAble.setParam(request);
        start(REQUEST_COMMENT_TWO_LIST);
    }

    /**
     * Without app settings no uid is known, and no request is sent.
     */
    public void getReply(long id) {
        BaseApplication.AppSettingOption option = BaseApplication.getInstance().getAppSettingOption();
        if (option != null){
            request = new UserIdWithIdRequest();
            request.setIdentification(id);
            request.setUserId(option.getUid());
            start(REQUEST_REPLY);
        }
    }

    @Override
    public void commentLitCallView(ReplyTwoActivity view, OpenResponse o) {
        super.commentLitCallView(view, o);
        // mLiekType comes from the base presenter; the activity passes it to onBack, where a
        // nonzero value marks the top comment liked.
        view.onCommentLikeSucceed(mLiekType);
    }
}

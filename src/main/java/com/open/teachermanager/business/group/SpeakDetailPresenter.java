/*
 * Loads the post and its replies for SpeakDetailActivity and passes back the results of
 * commenting, liking and collecting. onCreate registers two requests that start(id) triggers:
 * REQUEST_LIST builds its request from loadMoreDefault.pagerAble, and REQUEST_BOARDSPEAK from the
 * request field. Because each request object is built inside the Func0, getSpeakList and
 * getBroadSpeak set those fields before calling start. The presenter and the activity hold the
 * same BroadSpeak instance, so counters changed here show up in the activity. After each action on
 * the post it sets RESULT_OK with the post in "params1" for the calling screen.
 */
package com.open.teachermanager.business.group;

import android.content.Intent;
import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.utils.OpenLoadMoreSpeak;
import com.open.tpcommon.business.speak.CommentAndLikePresenter;
import com.open.tpcommon.factory.UserIdWithIdRequest;
import com.open.tpcommon.factory.bean.speak.BroadSpeak;
import com.open.tpcommon.factory.bean.speak.CommentListRequest;
import com.open.tpcommon.factory.bean.speak.Reply1ListBean;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.TwoFrontPagerAble;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.Observable;
import rx.functions.Func0;

public class SpeakDetailPresenter extends CommentAndLikePresenter<SpeakDetailActivity> {
    public final int REQUEST_LIST = 2;
    public final int REQUEST_BOARDSPEAK = 3;

    private BroadSpeak broadSpeak;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_LIST, new Func0<Observable<OpenResponse<Reply1ListBean>>>() {
            @Override
            public Observable<OpenResponse<Reply1ListBean>> call() {
                // The params are the paging state whose request param getSpeakList set just before
                // start.
                BaseRequest<TwoFrontPagerAble<CommentListRequest>> baseRequest = new BaseRequest();
                baseRequest.setParams(loadMoreDefault.pagerAble);
                return TApplication.getServerAPI().getCommentList(baseRequest);
            }
        }, new NetCallBack<SpeakDetailActivity, Reply1ListBean>() {
            @Override
            public void callBack(SpeakDetailActivity activity, Reply1ListBean classSpeakListBean) {
                // The page state is adjusted and the new pager applied before the activity redraws
                // the list.
                loadMoreDefault.fixNumAndClear();
                loadMoreDefault.loadMoreFinish(classSpeakListBean.getPager());
                activity.updateList();
            }
        }, new BaseToastNetError<SpeakDetailActivity>() {
            @Override
            public void call(SpeakDetailActivity cCircleNoticeSpeakDetails, Throwable throwable) {
                super.call(cCircleNoticeSpeakDetails, throwable);
                // The activity is still updated on error, so a running pull-to-refresh ends; the
                // paging object is then marked as failed.
                cCircleNoticeSpeakDetails.updateList();
                loadMoreDefault.loadMoreError();
            }
        });

        restartableFirst(REQUEST_BOARDSPEAK, new Func0<Observable<OpenResponse<BroadSpeak>>>() {
            @Override
            public Observable<OpenResponse<BroadSpeak>> call() {
                BaseRequest<UserIdWithIdRequest> baseRequestBroadSpeak = new BaseRequest<>();
                // request is set by getBroadSpeak before this request starts.
                baseRequestBroadSpeak.setParams(request);
                return TApplication.getServerAPI().getBoardSpeak(baseRequestBroadSpeak);
            }
        }, new NetCallBack<SpeakDetailActivity, BroadSpeak>() {
            @Override
            public void callBack(SpeakDetailActivity activity, BroadSpeak boardSpeak) {
                // Kept so later list requests and result intents use it; the activity receives the
                // same instance.
                broadSpeak = boardSpeak;
                activity.initBroadSpeak(boardSpeak);
            }
        }, new BaseToastNetError<SpeakDetailActivity>() {
            @Override
            public void call(SpeakDetailActivity cCircleNoticeSpeakDetails, Throwable throwable) {
                super.call(cCircleNoticeSpeakDetails, throwable);
            }
        });

    }

    public void setBroadSpeak(BroadSpeak broadSpeak) {
        this.broadSpeak = broadSpeak;
    }

    /**
     * Assigned by the activity's initList; null until then.
     */
    public OpenLoadMoreSpeak<CommentListRequest> loadMoreDefault;

    @Override
    public void addCommentCallView(SpeakDetailActivity activity, OpenResponse openResponse) {
        // Incremented on the shared post, so addCommentSuccess shows the new count.
        broadSpeak.reviewCount++;
        activity.addCommentSuccess();
        Intent intent = new Intent();
        intent.putExtra("params1", (BroadSpeak) broadSpeak);
        activity.setResult(SpeakDetailActivity.RESULT_OK, intent);
        // Clearing the anchor and paging DOWN reloads from the start, so the new comment is
        // fetched.
        loadMoreDefault.pagerAble.anchor=null;
        loadMoreDefault.pagerAble.direction= TwoFrontPagerAble.Direction.DOWN;
        getSpeakList();
    }

    @Override
    public void likeCallView(SpeakDetailActivity activity, OpenResponse openResponse) {
        Intent intent = new Intent();
        intent.putExtra("params1", broadSpeak);
        activity.setResult(SpeakDetailActivity.RESULT_OK, intent);
    }

    @Override
    public void collectCallView(SpeakDetailActivity activity, OpenResponse openResponse) {
        // isCollect was already flipped by the activity's menu handler, so the toast matches the
        // new state.
        super.collectCallView(activity, openResponse);
        Intent intent = new Intent();
        intent.putExtra("params1", broadSpeak);
        activity.setResult(SpeakDetailActivity.RESULT_OK, intent);
        TApplication.getInstance().showToast(broadSpeak.isCollect == 1 ? "收藏成功" : "已取消收藏");
    }

    public void getSpeakList() {
        // Needs broadSpeak to be set, either by setBroadSpeak or by the fetch callback.
        int topicId = broadSpeak.getTopicId();
        CommentListRequest commentListRequest = new CommentListRequest();
        commentListRequest.setTopicId(topicId);
        commentListRequest.setUserId(TApplication.getInstance().request.getUserId());
        loadMoreDefault.pagerAble.setParam(commentListRequest);
        start(REQUEST_LIST);
    }

    private UserIdWithIdRequest request;

    public void getBroadSpeak(long topicId) {
        // A new request object is built on each call, and REQUEST_BOARDSPEAK reads it when it
        // starts.
        request = new UserIdWithIdRequest();
        request.setIdentification(topicId);
        request.setUserId(TApplication.getInstance().request.getUserId());
        start(REQUEST_BOARDSPEAK);
    }
}

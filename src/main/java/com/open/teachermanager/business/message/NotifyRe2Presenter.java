/*
 * Serves NotifyRe2Activity with two restartable requests: one pages through the second-level
 * replies of a notice reply, and the other fetches a single reply's detail. Each request body is
 * built from a field when the request starts, namely the shared loadMoreDefault pager or request.
 * The public methods therefore fill those fields before calling start. Results go back to the
 * activity through updateList and initReply, and a posted comment resets the paging before the
 * activity is told.
 */
package com.open.teachermanager.business.message;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.bean.message.NoticeCom2ListRequest;
import com.open.teachermanager.factory.bean.message.NoticeComment2ListBean;
import com.open.teachermanager.utils.OpenLoadMoreSpeak;
import com.open.tpcommon.factory.UserIdWithIdRequest;
import com.open.tpcommon.factory.bean.notify.NoticeReplyItem;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.TwoFrontPagerAble;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.Observable;
import rx.functions.Func0;

public class NotifyRe2Presenter extends SignAndReplyPresenter<NotifyRe2Activity> {

    public final int REQUEST_LIST= 1;
    public final int REQUEST_REPLY= 2;
    /**
     * The activity sets this before any list request; both getSpeakList and the request factory
     * dereference it.
     */
    public OpenLoadMoreSpeak<NoticeCom2ListRequest> loadMoreDefault;
    private UserIdWithIdRequest request;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The factory runs on each start, so every request sends the pager's current state,
        // including anchor, direction and param.
        restartableFirst(REQUEST_LIST, new Func0<Observable<OpenResponse<NoticeComment2ListBean>>>() {
            @Override
            public Observable<OpenResponse<NoticeComment2ListBean>> call() {
                BaseRequest<TwoFrontPagerAble<NoticeCom2ListRequest>> baseRequest = new BaseRequest();
                baseRequest.setParams(loadMoreDefault.pagerAble);
                return TApplication.getServerAPI().noticeReply2List(baseRequest);
            }
        }, new NetCallBack<NotifyRe2Activity, NoticeComment2ListBean>() {
            @Override
            public void callBack(NotifyRe2Activity layout, NoticeComment2ListBean bean) {
                // The loader updates its state from the response's pager before the activity
                // redraws.
                loadMoreDefault.fixNumAndClear();
                loadMoreDefault.loadMoreFinish(bean.getPager());
                layout.updateList();
            }
        }, new BaseToastNetError<NotifyRe2Activity>() {
            @Override
            public void call(NotifyRe2Activity layout, Throwable throwable) {
                super.call(layout, throwable);
                // After the parent's error toast, the loader is marked as failed and the activity
                // still runs updateList, which ends the refresh and resets the result.
                loadMoreDefault.loadMoreError();
                layout.updateList();
            }
        });

        restartableFirst(REQUEST_REPLY, new Func0<Observable<OpenResponse<NoticeReplyItem>>>() {
            @Override
            public Observable<OpenResponse<NoticeReplyItem>> call() {
                // Sends the id and user set by getReply, so getReply must run before this starts.
                BaseRequest<UserIdWithIdRequest> request1 = new BaseRequest<>();
                request1.setParams(request);
                return TApplication.getServerAPI().getNoticeReplyDetail(request1);
            }
        }, new NetCallBack<NotifyRe2Activity, NoticeReplyItem>() {
            @Override
            public void callBack(NotifyRe2Activity layout, NoticeReplyItem reply1) {
                layout.initReply(reply1);
            }
        }, new BaseToastNetError<NotifyRe2Activity>());
    }


    /**
     * Clears the anchor and sets the direction to DOWN, so the reload after the post starts fresh
     * and updateList takes its non-UP branch.
     */
    @Override
    public void addCommentCallView(NotifyRe2Activity layout, OpenResponse response) {
        loadMoreDefault.pagerAble.anchor = null;
        loadMoreDefault.pagerAble.direction = TwoFrontPagerAble.Direction.DOWN;
        layout.addCommentSuccess();
    }

    /**
     * Sets the parent reply id as the pager param on every call, then starts the request that
     * reads it.
     */
    public void getSpeakList(long parentReplyId) {
        NoticeCom2ListRequest noticeCom2ListRequest = new NoticeCom2ListRequest();
        noticeCom2ListRequest.setParentReplyId(parentReplyId);
        loadMoreDefault.pagerAble.setParam(noticeCom2ListRequest);
        start(REQUEST_LIST);
    }

    /**
     * Stores the reply id and the logged-in user's id in the field that the REQUEST_REPLY factory
     * reads.
     */
    public void getReply(long id) {
        request = new UserIdWithIdRequest();
        request.setIdentification(id);
        request.setUserId(TApplication.getInstance().request.getUserId());
        start(REQUEST_REPLY);
    }
}

/*
 * Runs the network calls behind the class-notice detail screen. These load the notice, urge
 * recipients to sign, sign it as the current user, fetch the reply list and post a reply. onCreate
 * registers one request factory per id. Each public method first stores its request object in a
 * field and then calls start with the matching id, so the factory reads that field only when it
 * runs. Results go back to the attached ClazzNotifyDetailActivity and failures to
 * BaseToastNetError. Replies are paged through an OpenLoadMoreDefault that the caller must hand
 * over with setLoadMoreContainer before asking for comments.
 */
package com.open.tpcommon.business.notify;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.open.tpcommon.basecommon.BaseRequestBean;
import com.open.tpcommon.basecommon.CommonPresenter;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.factory.UserIdWithIdRequest;
import com.open.tpcommon.factory.bean.notify.ClazzNotify;
import com.open.tpcommon.factory.bean.notify.CommentNotifyRequest;
import com.open.tpcommon.factory.bean.notify.NoticeComListRequest;
import com.open.tpcommon.factory.bean.notify.NoticeIdRequest;
import com.open.tpcommon.factory.bean.notify.NoticeReply2Item;
import com.open.tpcommon.factory.bean.notify.NotifyCommentList;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAble;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class ClazzNotifyDetailPresenter extends CommonPresenter<ClazzNotifyDetailActivity> {

    private static final int REQUEST_NOTIFY_DETAIL    = 3;
    private static final int REQUEST_URGESIGN         = 4;
    private static final int REQUEST_SIGN             = 5;
    /**
     * These two ids are public instance fields, unlike the three above, but serve the same
     * purpose: each pairs one restartableFirst registration in onCreate with one start call below.
     */
    public final int         REQUEST_COMMENT_LIST     = 6;
    public final int         REQUEST_ADDCOMMENT       = 7;
    /**
     * Request fields are written by the public methods and read by the factories registered in
     * onCreate, so each holds the parameters of the latest call of its kind.
     */
    private NoticeIdRequest        noticeIdRequest;
    private BaseRequest<BaseRequestBean> mRequest;

    private UserIdWithIdRequest     userIdWithIdRequest;
    private BaseRequest<PagerAble>  mNoticeComRequest;
    /**
     * Shared with the screen. Its pagerAble carries the page number and the notice filter sent for
     * the reply list, and it receives each page of replies. getNotifyCommentList dereferences it,
     * so it must be set first.
     */
    public  OpenLoadMoreDefault<NoticeComListRequest,NoticeReply2Item> loadMoreContainer;
    private CommentNotifyRequest    replyNotifyRequest;

    public ClazzNotifyDetailPresenter() {
        super();
    }

    public void setLoadMoreContainer(OpenLoadMoreDefault<NoticeComListRequest, NoticeReply2Item> loadMoreContainer) {
        this.loadMoreContainer = loadMoreContainer;
    }

    @Override
    protected void onCreate(Bundle savedState) {

        super.onCreate(savedState);
        // The factory reads mRequest when start runs, not when it is registered here, so
        // getClazzNotice must have filled mRequest before this request fires.
        restartableFirst(REQUEST_NOTIFY_DETAIL, new Func0<Observable<OpenResponse<ClazzNotify>>>() {
            @Override
            public Observable<OpenResponse<ClazzNotify>> call() {
                return HttpMethods.getInstance().getCommonServerAPI().getClazzNotice(mRequest);
            }
        }, new NetCallBack<ClazzNotifyDetailActivity, ClazzNotify>() {
            @Override
            public void callBack(ClazzNotifyDetailActivity clazzNotifyDetailActivity, ClazzNotify detail) {
                // A null body is dropped, so the activity's onSuccess is only called with a loaded
                // notice.
                if (detail!=null)
                clazzNotifyDetailActivity.onSuccess(detail);
            }
        }, new BaseToastNetError());

        restartableFirst(REQUEST_URGESIGN, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                // A fresh wrapper is built on each run around whatever noticeIdRequest urgeSign
                // last stored.
                BaseRequest<NoticeIdRequest> request = new BaseRequest<NoticeIdRequest>();
                request.setParams(noticeIdRequest);
                return HttpMethods.getInstance().getCommonServerAPI().urgeNotice(request);
            }
        }, new NetCompleteBack<ClazzNotifyDetailActivity>() {
            @Override
            public void onComplete(ClazzNotifyDetailActivity context, OpenResponse result) {
                // The raw response is passed on so the activity can read its outcome itself.
                context.urgeSuccess(result);
            }
        }, new BaseToastNetError());

        restartableFirst(REQUEST_SIGN, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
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

        restartableFirst(REQUEST_COMMENT_LIST, new Func0<Observable<OpenResponse<NotifyCommentList>>>() {
            @Override
            public Observable<OpenResponse<NotifyCommentList>> call() {
                return HttpMethods.getInstance().getCommonServerAPI().getAllReplyList(mNoticeComRequest);
            }
        }, new NetCallBack<ClazzNotifyDetailActivity, NotifyCommentList>() {
            @Override
            public void callBack(ClazzNotifyDetailActivity context, NotifyCommentList result) {

                // The page of replies is handed to the shared container, which owns the list
                // contents; only after that is the activity asked to redraw.
                List<NoticeReply2Item> notifyCommentList = result.getPager();
                loadMoreContainer.fixNumAndClear();
                loadMoreContainer.loadMoreFinish(notifyCommentList);
                context.updateList();
            }
        }, new BaseToastNetError<ClazzNotifyDetailActivity>() {
            // Only forwards to the default handler, so a failed reply-list load is reported the
            // same way as the other requests.
            @Override
            public void call(ClazzNotifyDetailActivity context, Throwable throwable) {
                super.call(context, throwable);
            }
        });

        restartableFirst(REQUEST_ADDCOMMENT, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                BaseRequest<CommentNotifyRequest> baseRequest = new BaseRequest<>();
                baseRequest.setParams(replyNotifyRequest);
                return HttpMethods.getInstance().getCommonServerAPI().replyNotify(baseRequest);
            }
        }, new NetCompleteBack<ClazzNotifyDetailActivity>() {
            @Override
            public void onComplete(ClazzNotifyDetailActivity context, OpenResponse result) {
                context.onCommentSuccess();
            }
        }, new BaseToastNetError());
    }

    public void getClazzNotice(long id) {
        // mRequest is replaced rather than reused; the notice id travels in the bean's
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

        // uid ends up as the stored user id, and stays 0 when no id is stored.
        long uid = 0;
        if (BaseApplication.getInstance().getAppSettingOption().getUid() != 0) {
            uid = BaseApplication.getInstance().getAppSettingOption().getUid();
        }
        userIdWithIdRequest.setUserId(uid);
        // The notice id goes in the identification field and the signer in the user id field.
        userIdWithIdRequest.setIdentification(id);

        start(REQUEST_SIGN);
    }

    public void addCommentRequest(@Nullable String toUserId, int classId, int ccAll, String parentReplyId, int noticeId, String replyContent) {

        replyNotifyRequest = new CommentNotifyRequest();
        // fromUserId is the stored user id, or 0 when none is stored.
        long fromUserId = BaseApplication.getInstance().getAppSettingOption().getUid() != 0 ? BaseApplication.getInstance().getAppSettingOption().getUid() : 0;
        replyNotifyRequest.setFromUserId(fromUserId);

        // An empty value and the literal "0" both mean no target. For example, toUserId "0" leaves
        // the field unset, so the reply is not addressed to any single user.
        if (!TextUtils.isEmpty(toUserId) && !"0".equals(toUserId)){
            replyNotifyRequest.setToUserId(toUserId);
        }
        // The same rule applies to the parent: an empty or "0" parentReplyId leaves the field
        // unset, making this a top-level reply.
        if (!TextUtils.isEmpty(parentReplyId) &&!"0".equals(parentReplyId)){
            replyNotifyRequest.setParentReplyId(parentReplyId);
        }
        replyNotifyRequest.setClazzId(classId);
        replyNotifyRequest.setCcAll(ccAll);
        replyNotifyRequest.setContent(replyContent);
        replyNotifyRequest.setNoticeId(noticeId);

        start(REQUEST_ADDCOMMENT);
    }

    /**
     * Only the notice filter is replaced. The page number already kept in the shared pager is sent
     * as it stands.
     */
    public void getNotifyCommentList(int noticeId) {
        mNoticeComRequest = new BaseRequest<>();

        NoticeComListRequest request = new NoticeComListRequest();
        request.setNoticeId(noticeId);

        loadMoreContainer.pagerAble.setParam(request);
        // The pager object itself becomes the request parameters, so later page changes made
        // through the container are reflected the next time this request is started.
        mNoticeComRequest.setParams(loadMoreContainer.pagerAble);
        start(REQUEST_COMMENT_LIST);
    }
}

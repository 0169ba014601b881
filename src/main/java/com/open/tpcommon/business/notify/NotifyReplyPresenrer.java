/*
 * Sends the requests for NotifyReplyFragment: one loads a page of replies to a notice, the other
 * posts a reply. getNoticeCommentList and addCommentRequest each build their request into a field
 * and then start the matching id. The factories registered in onCreate read those fields when they
 * run. The paging direction is stored with each list call and passed back with the result, so the
 * fragment knows where to insert the page. A successful post calls the fragment's
 * onCommentSuccess, which starts a fresh list load through getNoticeCommentList.
 */
package com.open.tpcommon.business.notify;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.open.tpcommon.basecommon.CommonPresenter;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.factory.UserIdWithIdRequest;
import com.open.tpcommon.factory.bean.notify.ClazzNotify;
import com.open.tpcommon.factory.bean.notify.CommentNotifyRequest;
import com.open.tpcommon.factory.bean.notify.NoticeComListRequest;
import com.open.tpcommon.factory.bean.notify.NoticeCommentListBean;
import com.open.tpcommon.factory.bean.notify.NoticeReplyItem;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.TwoFrontPagerAble;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.OpenLoadMoreSpeak;

import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class NotifyReplyPresenrer extends CommonPresenter<NotifyReplyFragment> {
    /**
     * Request ids; each one registered in onCreate must match the id passed to start.
     */
    public final int REQUEST_LIST = 2;
    public final int REQUEST_BOARDSPEAK = 3;
    protected final int REQUEST_SIGN = 4;
    protected final int REQUEST_ADDCOMMENT = 107;

    public OpenLoadMoreSpeak<NoticeComListRequest> loadMoreDefault;
    private BaseRequest<TwoFrontPagerAble<NoticeComListRequest>> noticeComRequest;
    private UserIdWithIdRequest userIdWithIdRequest;
    private ClazzNotify clazzNotify;
    private UserIdWithIdRequest request;
    private CommentNotifyRequest replyNotifyRequest;
    /**
     * Overwritten on every list call, so a result delivered after a later call is reported with
     * the later call's direction.
     */
    private TwoFrontPagerAble.Direction mCurrentDirection = TwoFrontPagerAble.Direction.DOWN;


    public void setClazzNotify(ClazzNotify clazzNotify) {
        this.clazzNotify = clazzNotify;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        // The list callback only hands non-empty pages on; an empty page just refreshes the list
        // so the refresh or load-more indicator can settle.
        restartableFirst(REQUEST_LIST,
                new Func0<Observable<OpenResponse<NoticeCommentListBean>>>() {
                    @Override
                    public Observable<OpenResponse<NoticeCommentListBean>> call() {
                        return HttpMethods.getInstance().getCommonServerAPI().getNoticeReplyList(noticeComRequest);
                    }
                }, new NetCallBack<NotifyReplyFragment, NoticeCommentListBean>() {
                    @Override
                    public void callBack(NotifyReplyFragment clazzNoticeActivity, NoticeCommentListBean noticeCommentListBean) {
                        List<NoticeReplyItem> list = noticeCommentListBean.getPager();
                        if (null != list && list.size() > 0) {
                            clazzNoticeActivity.onCommentListSuccess(list, mCurrentDirection);
                        } else {
                            clazzNoticeActivity.updateList();
                        }
                    }
                }, new BaseToastNetError<NotifyReplyFragment>() {
                    // After the error toast, updateList clears isReply so a failed reload does not
                    // leave the next result set to replace the list.
                    @Override
                    public void call(NotifyReplyFragment o, Throwable throwable) {
                        super.call(o, throwable);
                        o.updateList();
                    }
                });

        restartableFirst(REQUEST_ADDCOMMENT, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                // A new wrapper is built each time the factory runs, around whatever
                // replyNotifyRequest holds at that moment.
                BaseRequest<CommentNotifyRequest> request = new BaseRequest<>();
                request.setParams(replyNotifyRequest);
                return HttpMethods.getInstance().getCommonServerAPI().replyNotify(request);
            }
        }, new NetCompleteBack<NotifyReplyFragment>() {
            @Override
            public void onComplete(NotifyReplyFragment clazzNoticeActivity, OpenResponse openResponse) {
                clazzNoticeActivity.onCommentSuccess();
            }
        }, new BaseToastNetError());
    }

    public void getNoticeCommentList(long noticeId, long orderList, TwoFrontPagerAble.Direction direction) {
        noticeComRequest = new BaseRequest<>();
        NoticeComListRequest request = new NoticeComListRequest();
        request.setNoticeId(noticeId);
        BaseApplication instance = BaseApplication.getInstance();
        BaseApplication.AppSettingOption appSettingOption = instance.getAppSettingOption();
        // The result equals getUid() in every case, including 0 when no uid is set.
        long uid = appSettingOption.getUid() != 0 ? appSettingOption.getUid() : 0;
        request.setUserId(uid);
        TwoFrontPagerAble pagerAble = new TwoFrontPagerAble();
        pagerAble.direction = direction;
        //设置游标，如果是0的话传null
        if (orderList != 0) {
            // Example: orderList 42 sends anchor 42, so the server pages relative to the item with
            // that orderList.
            pagerAble.anchor = orderList;
        } else {
            pagerAble.anchor = null;
        }
        pagerAble.setParam(request);
        noticeComRequest.setParams(pagerAble);
        // Recorded before start so the list callback can tell the fragment whether to prepend or
        // append.
        mCurrentDirection = direction;
        start(REQUEST_LIST);
    }

    /**
     * ccAll comes from the fragment as 1 when the current user created the notice, otherwise 0.
     */
    public void addCommentRequest(@Nullable String toUserId, int clazzId, int ccAll, String parentReplyId, int noticeId, String content) {
        CommentNotifyRequest request = new CommentNotifyRequest();
        BaseApplication instance = BaseApplication.getInstance();
        BaseApplication.AppSettingOption appSettingOption = instance.getAppSettingOption();
        long uid = appSettingOption.getUid() != 0 ? appSettingOption.getUid() : 0;
        request.setFromUserId(uid);
        request.setToUserId(toUserId);
        request.setClazzId(clazzId);
        request.setCcAll(ccAll);
        request.setContent(content);
        request.setParentReplyId(parentReplyId);
        request.setNoticeId(noticeId);
        // Stored for the REQUEST_ADDCOMMENT factory, which wraps it when the request runs.
        replyNotifyRequest = request;
        start(REQUEST_ADDCOMMENT);
    }



}

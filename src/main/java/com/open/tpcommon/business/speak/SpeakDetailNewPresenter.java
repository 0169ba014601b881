/*
 * Drives the post detail screen by registering three network requests in onCreate: the comment
 * list, the post itself, and a report. The public methods fill the matching request field or pager
 * with the post id and the stored user id, then start the request by its id, and each response is
 * handed to the attached SpeakDetailNewActivity. Comment, like and collect results arrive through
 * callbacks overridden from CommentAndLikePresenter, and each of these sets RESULT_OK on the
 * activity. The loadMoreDefault pager is shared by getSpeakCommentList, the list callbacks and
 * addCommentCallView, and must be assigned from outside before any of them runs.
 */
package com.open.tpcommon.business.speak;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.open.tpcommon.basecommon.BaseRequestBean;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.factory.bean.speak.BroadSpeak;
import com.open.tpcommon.factory.bean.speak.CommentListRequest;
import com.open.tpcommon.factory.bean.speak.Reply1ListBean;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.ReportRequest;
import com.open.tplibrary.factory.bean.TwoFrontPagerAble;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.OpenLoadMoreSpeak;

import rx.Observable;
import rx.functions.Func0;

public class SpeakDetailNewPresenter extends CommentAndLikePresenter<SpeakDetailNewActivity> {
    /**
     * Ids that tie each request registered in onCreate to the start call that triggers it, so they
     * must stay distinct (here 2, 3 and 4).
     */
    public final int REQUEST_COMMENT_LIST = 2;
    public final int REQUEST_BOARDSPEAK = 3;
    public final int REQUEST_SPEAK_REPORT = 4;

    /**
     * Built by getBroadSpeak just before start, then read by the REQUEST_BOARDSPEAK factory;
     * starting that id without calling getBroadSpeak first passes null to getBoardSpeak.
     */
    private BaseRequest<BaseRequestBean> mRequest;
    /**
     * Built by reportSpeak and read by the REQUEST_SPEAK_REPORT factory in the same way.
     */
    private BaseRequest<ReportRequest> mReportRequest;

    /**
     * Its pagerAble is used as the comment-list request params; it is not assigned in this class,
     * so it must be set before getSpeakCommentList or addCommentCallView run.
     */
    public OpenLoadMoreSpeak<CommentListRequest> loadMoreDefault;
    /**
     * Last collectState passed to setCollect, handed to the activity when the collect response
     * arrives.
     */
    private int mCollectState;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(REQUEST_COMMENT_LIST,
                new Func0<Observable<OpenResponse<Reply1ListBean>>>() {
                    @Override
                    public Observable<OpenResponse<Reply1ListBean>> call() {
                        // The factory reads pagerAble when the request starts, so the topic id,
                        // anchor and direction set beforehand all go into this request.
                        BaseRequest<TwoFrontPagerAble<CommentListRequest>> request = new BaseRequest<>();
                        request.setParams(loadMoreDefault.pagerAble);
                        return HttpMethods.getInstance().getCommonServerAPI().getCommentList(request);
                    }
                }, new NetCallBack<SpeakDetailNewActivity, Reply1ListBean>() {
                    @Override
                    public void callBack(SpeakDetailNewActivity activity, Reply1ListBean reply1ListBeanOpenResponse) {
                        // The pager is settled from the response's pager before updateList, so the
                        // activity redraws only after the load-more state has changed.
                        loadMoreDefault.fixNumAndClear();
                        loadMoreDefault.loadMoreFinish(reply1ListBeanOpenResponse.getPager());
                        activity.updateList();
                    }
                }, new BaseToastNetError<SpeakDetailNewActivity>() {
                    @Override
                    public void call(SpeakDetailNewActivity activity, Throwable e) {
                        super.call(activity, e);
                        // On failure the base class shows its toast, the activity still redraws,
                        // and the pager is told the load failed.
                        activity.updateList();
                        loadMoreDefault.loadMoreError();
                    }
                }
        );

        restartableFirst(REQUEST_BOARDSPEAK,
                new Func0<Observable<OpenResponse<BroadSpeak>>>() {
                    @Override
                    public Observable<OpenResponse<BroadSpeak>> call() {
                        return HttpMethods.getInstance().getCommonServerAPI().getBoardSpeak(mRequest);
                    }
                }, new NetCallBack<SpeakDetailNewActivity, BroadSpeak>() {
                    @Override
                    public void callBack(SpeakDetailNewActivity activity, BroadSpeak broadSpeak) {
                        // A null body is dropped with no callback; only a non-null post reaches
                        // onSpeakSucceed.
                        if (broadSpeak != null) {
                            activity.onSpeakSucceed(broadSpeak);
                        }
                    }
                }, new BaseToastNetError<SpeakDetailNewActivity>() {
                    @Override
                    public void call(SpeakDetailNewActivity activity, Throwable e) {
                        super.call(activity, e);
                    }
                }
        );

        restartableFirst(REQUEST_SPEAK_REPORT,
                new Func0<Observable<OpenResponse>>() {
                    @Override
                    public Observable<OpenResponse> call() {
                        return HttpMethods.getInstance().getCommonServerAPI().reportSpeak(mReportRequest);
                    }
                }, new NetCompleteBack<SpeakDetailNewActivity>() {
                    @Override
                    public void onComplete(SpeakDetailNewActivity activity, OpenResponse response) {
                        // Only code 200 counts as success; any other code completes with no
                        // callback to the activity, while transport errors go to
                        // BaseToastNetError.
                        if (response.getCode() == 200) {
                            activity.reportSucceed(response.getMessage());
                        }
                    }
                }, new BaseToastNetError()
        );
    }

    @Override
    public void addCommentCallView(SpeakDetailNewActivity activity, OpenResponse responseBaseBean) {
        // RESULT_OK with an empty intent tells the launching screen that the post changed; the
        // like and collect callbacks do the same.
        activity.setResult(Activity.RESULT_OK, new Intent());
        // Clearing the anchor and setting DOWN before addCommentSuccess means the next
        // comment-list request is sent with no anchor.
        loadMoreDefault.pagerAble.anchor = null;
        loadMoreDefault.pagerAble.direction = TwoFrontPagerAble.Direction.DOWN;
        activity.addCommentSuccess();
    }

    @Override
    public void likeCallView(SpeakDetailNewActivity activity, OpenResponse response) {
        activity.setResult(Activity.RESULT_OK, new Intent());
    }

    @Override
    public void collectCallView(SpeakDetailNewActivity activity, OpenResponse response) {
        super.collectCallView(activity,response);
        activity.setResult(Activity.RESULT_OK, new Intent());
        // Relies on setCollect having run for this request; otherwise mCollectState still holds
        // its previous value, which is 0 at first.
        activity.onCollectSucceed(mCollectState);
    }

    @Override
    public void commentLitCallView(SpeakDetailNewActivity activity, OpenResponse reply1ListBeanOpenResponse) {
        super.commentLitCallView(activity,reply1ListBeanOpenResponse);
    }

    /**
     * 帖子评论列表
     *
     * @param topicId 帖子id
     */
    public void getSpeakCommentList(int topicId) {
        // When no app settings are available, the method returns without a request or any
        // callback; getBroadSpeak and reportSpeak use the same guard.
        BaseApplication.AppSettingOption sp = BaseApplication.getInstance().getAppSettingOption();
        if (sp != null) {
            CommentListRequest request = new CommentListRequest();
            request.setTopicId(topicId);
            request.setUserId(sp.getUid());
            // Stored on the shared pager rather than in a field, because the REQUEST_COMMENT_LIST
            // factory reads the pager.
            loadMoreDefault.pagerAble.setParam(request);
            start(REQUEST_COMMENT_LIST);
        }
    }

    /**
     * 获取帖子详情
     * 回调onSpeakSucceed
     * @param identification 帖子id
     */
    public void getBroadSpeak(int identification) {
        BaseApplication.AppSettingOption sp = BaseApplication.getInstance().getAppSettingOption();
        if (sp != null) {
            // A fresh request object is built on each call, so every start sends the latest
            // identification.
            mRequest = new BaseRequest<>();
            BaseRequestBean baseRequestBean = new BaseRequestBean();
            baseRequestBean.setIdentification(identification);
            baseRequestBean.setUserId(sp.getUid());
            mRequest.setParams(baseRequestBean);
            start(REQUEST_BOARDSPEAK);
        }
    }

    public void setBroadSpeak(BroadSpeak broadSpeak) {

    }

    @Override
    public void setCollect(int id,int collectState){
        super.setCollect(id,collectState);
        // Saved after the base call so that collectCallView can pass it on.
        this.mCollectState = collectState;
    }

    /**
     * 举报帖子
     * 回调reportSucceed
     * @param topicId 帖子id
     */
    public void reportSpeak(int topicId) {
        BaseApplication.AppSettingOption sp = BaseApplication.getInstance().getAppSettingOption();
        if (sp != null) {
            mReportRequest = new BaseRequest<>();
            ReportRequest report = new ReportRequest();
            report.setTopicId(topicId);
            report.setUserId(sp.getUid());
            mReportRequest.setParams(report);
            start(REQUEST_SPEAK_REPORT);
        }
    }
}

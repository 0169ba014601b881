/*
 * Shares the comment, like, collect, report and comment-like network calls among the presenters of
 * several screens. onCreate registers one restartable request per id. Each request's factory reads
 * a request field only when it runs, so every public method first fills that field and then calls
 * start with the matching id. Replies go to addCommentCallView, likeCallView, collectCallView or
 * commentLitCallView for subclasses to handle, and failures go to a BaseToastNetError. The like
 * methods mark the bean liked and update its TextView before sending, and only toast when the bean
 * is already liked; the report request exists only after initReport has run.
 */
package com.open.tpcommon.business.speak;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.widget.TextView;

import com.open.tpcommon.R;
import com.open.tpcommon.basecommon.CommonPresenter;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.business.wrong.WrongCommentRequest;
import com.open.tpcommon.factory.bean.Reply1;
import com.open.tpcommon.factory.bean.Reply2;
import com.open.tpcommon.factory.bean.speak.AddCommentRequest;
import com.open.tpcommon.factory.bean.speak.BroadSpeak;
import com.open.tpcommon.factory.bean.speak.CommentLikeRequest;
import com.open.tpcommon.factory.bean.speak.LikeRequest;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.common.view.MyPopWindow;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.ReportRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.ToastUtils;

import rx.Observable;
import rx.functions.Func0;

/**
 * <pre>
 * note : 抽取出来共用的评论与点赞
 * </pre>
 */
public abstract class CommentAndLikePresenter<View> extends CommonPresenter<View> {


    /**
     * Ids under which onCreate and initReport register their requests; start must be called with
     * the same value, and the report id is registered only by initReport.
     */
    protected final int REQUEST_ADDCOMMENT = 107;
    protected final int REQUEST_LIKE = 108;
    protected final int REQUEST_COLLECT = 109;
    protected final int REQUEST_REPORT = 110;
    /**
     * Latest request bodies, each replaced by its public method and read by the factory only when
     * start runs, so the values sent are those of the most recent call.
     */
    private AddCommentRequest commentRequest;
    private LikeRequest likeRequest;
    private LikeRequest collectRequest;
    private ReportRequest reportRequest;
    /**
     * Built by initReport and used by both showReportWindow and the report factory, so both depend
     * on initReport having been called first.
     */
    private MyPopWindow myPopWindow;

    /**
     * Public so other classes can pass them to start; they sit apart from the 107 to 110 range
     * used above.
     */
    public final int REQUEST_WRONG_LIKE = 6;
    public final int REQUEST_COMMENT_LIKE = 7;
    /**
     * Created once and reused; doLike only swaps its params before each start.
     */
    private BaseRequest<WrongCommentRequest> wrongCommentRequest = new BaseRequest<>();
    /**
     * Rebuilt by every commentLike overload, so it always holds the latest comment like.
     */
    private BaseRequest<CommentLikeRequest> mCommentLikeRequest;
    /**
     * Written only by the commentLike overloads that take a type, so subclasses can read it when
     * handling the reply.
     */
    protected int mLiekType;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Posts commentRequest as filled by addCommentRequest, and hands the reply to the abstract
        // addCommentCallView.
        restartableFirst(REQUEST_ADDCOMMENT,
                new Func0<Observable<OpenResponse>>() {
                    @Override
                    public Observable<OpenResponse> call() {
                        // A fresh wrapper on each run, so the body is whatever addCommentRequest
                        // stored last.
                        BaseRequest baseRequest = new BaseRequest();
                        baseRequest.setParams(commentRequest);
                        return HttpMethods.getInstance().getCommonServerAPI()
                                .addComment(baseRequest);
                    }
                }, new NetCompleteBack<View>() {
                    @Override
                    public void onComplete(View view, OpenResponse o) {
                        addCommentCallView(view, o);
                    }
                }, new BaseToastNetError());

        // Topic like, filled by setLike, which viewLike also reaches.
        restartableFirst(REQUEST_LIKE,
                new Func0<Observable<OpenResponse>>() {
                    @Override
                    public Observable<OpenResponse> call() {
                        BaseRequest baseRequest = new BaseRequest();
                        baseRequest.setParams(likeRequest);
                        return HttpMethods.getInstance().getCommonServerAPI()
                                .addLike(baseRequest);
                    }
                }, new NetCompleteBack<View>() {
                    @Override
                    public void onComplete(View view, OpenResponse o) {
                        likeCallView(view, o);
                    }
                }, new BaseToastNetError());

        // Collect reuses the LikeRequest shape but keeps its own field, so preparing a like never
        // overwrites a pending collect.
        restartableFirst(REQUEST_COLLECT,
                new Func0<Observable<OpenResponse>>() {
                    @Override
                    public Observable<OpenResponse> call() {
                        BaseRequest baseRequest = new BaseRequest();
                        baseRequest.setParams(collectRequest);
                        return HttpMethods.getInstance().getCommonServerAPI()
                                .addCollect(baseRequest);
                    }
                }, new NetCompleteBack<View>() {
                    @Override
                    public void onComplete(View view, OpenResponse o) {
                        collectCallView(view, o);
                    }
                }, new BaseToastNetError());
        // Item like sent by doLike. The completion handler is empty, so only a failure produces
        // any feedback, as a toast.
        restartableFirst(REQUEST_WRONG_LIKE,
                new Func0<Observable<OpenResponse>>() {
                    @Override
                    public Observable<OpenResponse> call() {
                        return HttpMethods.getInstance().getCommonServerAPI()
                                .wrongDoLike(wrongCommentRequest);
                    }
                }, new NetCompleteBack<View>() {
                    @Override
                    public void onComplete(View view, OpenResponse o) {
                    }
                }, new BaseToastNetError());


        // Comment or reply like filled by any commentLike overload. The reply goes to
        // commentLitCallView, which does nothing unless a subclass overrides it.
        restartableFirst(REQUEST_COMMENT_LIKE,
                new Func0<Observable<OpenResponse>>() {
                    @Override
                    public Observable<OpenResponse> call() {
                        return HttpMethods.getInstance().getCommonServerAPI()
                                .commentLike(mCommentLikeRequest);
                    }
                }, new NetCompleteBack<View>() {
                    @Override
                    public void onComplete(View view, OpenResponse o) {
                        commentLitCallView(view, o);
                    }
                }, new BaseToastNetError());
    }


    /**
     * Called with the view and the server reply once a comment has been posted; each subclass
     * decides how to show it.
     */
    public abstract void addCommentCallView(View view, OpenResponse o);

    /**
     * Optional hook, empty unless a subclass overrides it.
     */
    public void collectCallView(View view, OpenResponse o) {
    }

    public abstract void likeCallView(View view, OpenResponse o);

    public void commentLitCallView(View view, OpenResponse o) {
    }


    /**
     * Fills the comment body with the signed-in uid and the given ids and content, then starts
     * REQUEST_ADDCOMMENT. The nullable ids are passed through as given. Without app settings
     * nothing is sent and no callback fires, but commentRequest has still been replaced by an
     * empty object.
     */
    public void addCommentRequest(
            long topicId, long crowdId,
            @Nullable Integer parentComment, @Nullable Integer replyCommentId,
            @Nullable Long replyUserId, String content) {
        commentRequest = new AddCommentRequest();
        BaseApplication.AppSettingOption appSettingOption = BaseApplication.getInstance().getAppSettingOption();
        if (appSettingOption != null) {
            commentRequest.setUserId(appSettingOption.getUid());
            commentRequest.setCrowdId(crowdId);
            commentRequest.setContent(content);
            commentRequest.setTopicId(topicId);
            commentRequest.setParentComment(parentComment);
            commentRequest.setReplyCommentId(replyCommentId);
            commentRequest.setReplyUserId(replyUserId);
            start(REQUEST_ADDCOMMENT);
        }
    }

    /**
     * Sends add exactly as given; viewLike passes 1. Nothing is sent without app settings.
     */
    public void setLike(int topicId, int add) {
        BaseApplication.AppSettingOption appSettingOption = BaseApplication.getInstance()
                .getAppSettingOption();
        if (appSettingOption != null) {
            likeRequest = new LikeRequest();
            likeRequest.setUserId(appSettingOption.getUid());
            likeRequest.setTopicId(topicId);
            likeRequest.setAdd(add);
            start(REQUEST_LIKE);
        }

    }

    /**
     * Either hasLike or isLike equal to 1 counts as already liked, and then the method only shows
     * a toast. Otherwise it sets both flags and raises the count before the server answers; for
     * example, supportCount 4 becomes 5 and the label reads "5". The item id is then sent through
     * REQUEST_WRONG_LIKE.
     */
    public void doLike(BroadSpeak mBean, final TextView textLike) {
        if (mBean.getHasLike() == 1 || mBean.isLike == 1) {
            ToastUtils.show(BaseApplication.getInstance().getApplicationContext(),
                    BaseApplication.getInstance().getResources().getString(R.string.already_flover));
        } else {
            mBean.isLike = 1;
            mBean.setHasLike(1);
            mBean.supportCount++;
            textLike.setSelected(true);
            textLike.setText(String.valueOf(mBean.supportCount));
            WrongCommentRequest request = new WrongCommentRequest();
            // Concatenating with "" turns the numeric id into its decimal string.
            request.wrongTitleId = mBean.getIdentification() + "";
            wrongCommentRequest.setParams(request);
            start(REQUEST_WRONG_LIKE);
        }
    }

    /**
     * Differs from doLike in three ways: it checks only isLike, leaves hasLike untouched and goes
     * through setLike with the topic id. Because isLike has just been set to 1, the add value sent
     * is 1.
     */
    public void viewLike(BroadSpeak mBean, final TextView textLike) {
        if (mBean.isLike == 1) {
            ToastUtils.show(BaseApplication.getInstance().getApplicationContext(),
                    BaseApplication.getInstance().getResources().getString(R.string.already_flover));
        } else {
            mBean.isLike = 1;
            mBean.supportCount++;
            textLike.setSelected(true);
            textLike.setText(String.valueOf(mBean.supportCount));
            setLike(mBean.getTopicId(), mBean.isLike);
        }
    }

    /**
     * Same steps as setLike, but it stores collectRequest and starts REQUEST_COLLECT; nothing is
     * sent without app settings.
     */
    public void setCollect(int topicId, int add) {
        BaseApplication.AppSettingOption appSettingOption = BaseApplication.getInstance()
                .getAppSettingOption();
        if (appSettingOption != null) {
            collectRequest = new LikeRequest();
            collectRequest.setUserId(appSettingOption.getUid());
            collectRequest.setTopicId(topicId);
            collectRequest.setAdd(add);
            start(REQUEST_COLLECT);
        }

    }

    /**
     * 举报
     */
    public void initReport(final Activity context) {
        // The window's confirm action starts the report, whose body is the reportRequest set by
        // showReportWindow.
        myPopWindow = new MyPopWindow(context, new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                start(REQUEST_REPORT);
            }
        });
        myPopWindow.setMessage("举报", null, "取消");

        // Registered here rather than in onCreate because the factory and callback need the
        // Activity passed in and the window built above.
        restartableFirst(REQUEST_REPORT, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                BaseRequest request = new BaseRequest();
                request.setParams(reportRequest);
                // The window closes while the request is being built, before any answer arrives.
                myPopWindow.dismiss();
                return HttpMethods.getInstance().getCommonServerAPI().reportSpeak(request);
            }
        }, new NetCompleteBack<View>() {
            @Override
            public void onComplete(View view, OpenResponse o) {
                // The thank-you toast uses the Activity given to initReport.
                ToastUtils.show(context, "感谢您的举报，我们会及时处理");
            }
        }, new BaseToastNetError());
    }

    /**
     * Fills reportRequest with the signed-in uid, the topic id and the optional comment id, then
     * shows the window at the bottom centre of the Activity's decor view. The report is sent only
     * when the user confirms. initReport must have run first, or myPopWindow is null.
     */
    public void showReportWindow(Activity context,int topicId, Integer commenTTopId) {
        BaseApplication.AppSettingOption appSettingOption = BaseApplication.getInstance()
                .getAppSettingOption();

        if (appSettingOption != null) {
            reportRequest = new ReportRequest();
            reportRequest.setUserId(appSettingOption.getUid());
            reportRequest.setCommentId(commenTTopId);
            reportRequest.setTopicId(topicId);
            myPopWindow.showAtLocation(context.getWindow().getDecorView(),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

    }

    /**
     * Sends a comment like without touching any bean or view: id goes in as the user id, and extId
     * and status go in as given.
     */
    public void commentLike(long id, int extId, int status) {
        mCommentLikeRequest = new BaseRequest<CommentLikeRequest>();
        CommentLikeRequest commentLikeRequest = new CommentLikeRequest();
        commentLikeRequest.setUserId(id);
        commentLikeRequest.setExtId(extId);
        commentLikeRequest.setStatus(status);
        mCommentLikeRequest.setParams(commentLikeRequest);
        start(REQUEST_COMMENT_LIKE);
    }


    /**
     * Does nothing but toast when the reply already has isLike 1. Otherwise it marks the reply
     * liked and raises likeCount by one; for example, 2 becomes 3 and the label reads "3". It then
     * sends the same body as commentLike(long, int, int).
     */
    public void commentLike(Reply1 reply1, long id, int extId, int status, final TextView textLike) {
        if (reply1.getIsLike() == 1) {
            ToastUtils.show(BaseApplication.getInstance().getApplicationContext(),
                    BaseApplication.getInstance().getResources().getString(R.string.already_flover));
        } else {
            reply1.setIsLike(1);
            reply1.setLikeCount(reply1.getLikeCount() + 1);
            textLike.setSelected(true);
            textLike.setText(String.valueOf(reply1.getLikeCount()));

            mCommentLikeRequest = new BaseRequest<CommentLikeRequest>();
            CommentLikeRequest commentLikeRequest = new CommentLikeRequest();
            commentLikeRequest.setUserId(id);
            commentLikeRequest.setExtId(extId);
            commentLikeRequest.setStatus(status);
            mCommentLikeRequest.setParams(commentLikeRequest);
            start(REQUEST_COMMENT_LIKE);
        }
    }

    /**
     * Same as the five-argument Reply1 overload, and also records the given type in mLiekType.
     */
    public void commentLike(Reply1 reply1, long id, int extId, int status, final TextView textLike, int mLiekType) {
        // Stored before the check, so it changes even when the like is refused.
        this.mLiekType = mLiekType;
        if (reply1.getIsLike() == 1) {
            ToastUtils.show(BaseApplication.getInstance().getApplicationContext(),
                    BaseApplication.getInstance().getResources().getString(R.string.already_flover));
        } else {
            reply1.setIsLike(1);
            reply1.setLikeCount(reply1.getLikeCount() + 1);
            textLike.setSelected(true);
            textLike.setText(String.valueOf(reply1.getLikeCount()));

            mCommentLikeRequest = new BaseRequest<CommentLikeRequest>();
            CommentLikeRequest commentLikeRequest = new CommentLikeRequest();
            commentLikeRequest.setUserId(id);
            commentLikeRequest.setExtId(extId);
            commentLikeRequest.setStatus(status);
            mCommentLikeRequest.setParams(commentLikeRequest);
            start(REQUEST_COMMENT_LIKE);
        }
    }


    /**
     * Same steps as the Reply1 overload, applied to a Reply2 bean.
     */
    public void commentLike(Reply2 bean, long id, int extId, int status, final TextView textLike) {
        if (bean.getIsLike() == 1) {
            ToastUtils.show(BaseApplication.getInstance().getApplicationContext(),
                    BaseApplication.getInstance().getResources().getString(R.string.already_flover));
        } else {
            bean.setIsLike(1);
            bean.setLikeCount(bean.getLikeCount() + 1);
            textLike.setSelected(true);
            textLike.setText(String.valueOf(bean.getLikeCount()));

            mCommentLikeRequest = new BaseRequest<CommentLikeRequest>();
            CommentLikeRequest commentLikeRequest = new CommentLikeRequest();
            commentLikeRequest.setUserId(id);
            commentLikeRequest.setExtId(extId);
            commentLikeRequest.setStatus(status);
            mCommentLikeRequest.setParams(commentLikeRequest);
            start(REQUEST_COMMENT_LIKE);
        }
    }

    /**
     * Reply2 counterpart of the overload that also records mLiekType.
     */
    public void commentLike(Reply2 bean, long id, int extId, int status, final TextView textLike, int mLiekType) {
        this.mLiekType = mLiekType;
        if (bean.getIsLike() == 1) {
            ToastUtils.show(BaseApplication.getInstance().getApplicationContext(),
                    BaseApplication.getInstance().getResources().getString(R.string.already_flover));
        } else {
            bean.setIsLike(1);
            bean.setLikeCount(bean.getLikeCount() + 1);
            textLike.setSelected(true);
            textLike.setText(String.valueOf(bean.getLikeCount()));

            mCommentLikeRequest = new BaseRequest<CommentLikeRequest>();
            CommentLikeRequest commentLikeRequest = new CommentLikeRequest();
            commentLikeRequest.setUserId(id);
            commentLikeRequest.setExtId(extId);
            commentLikeRequest.setStatus(status);
            mCommentLikeRequest.setParams(commentLikeRequest);
            start(REQUEST_COMMENT_LIKE);
        }

    }
}

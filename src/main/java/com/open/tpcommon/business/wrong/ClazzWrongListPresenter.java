/*
 * Drives the class wrong-question list screen: onCreate registers four network requests by id
 * (list load, like, collect toggle, delete), and each public method fills the request field its
 * factory reads, then calls start with that id. Results go back to the activity: the list callback
 * resets the shared load-more container, hands it the fetched items and asks the activity to
 * refresh, while the like, collect and delete callbacks only notify it. Each factory reads its
 * request field when it runs, so the field must be set before start. setLoadMoreContainer must be
 * called before getWrongTitleClazzList, which reads the container.
 */
package com.open.tpcommon.business.wrong;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.open.tpcommon.R;
import com.open.tpcommon.basecommon.BaseRequestBean;
import com.open.tpcommon.basecommon.CommonPresenter;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAble;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.OpenLoadMoreDefault;
import com.open.tplibrary.utils.TextViewUtils;

import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class ClazzWrongListPresenter extends CommonPresenter<ClazzWrongListActivity> {

    /**
     * Request ids; each pairs a start call with the factory registered under it in onCreate, so
     * the four values (3, 6, 10, 11) must stay distinct.
     */
    private final int REQUEST_CLAZZ_WRONG_LIST = 3;
    private final int REQUEST_LIKE = 6;
    /**
     * Set by getWrongTitleClazzList and read by the list factory; null until that method has run.
     */
    private BaseRequest<PagerAble> request;
    /**
     * Shared with the activity: its pagerAble supplies the paging params, and it receives the
     * items of each list response.
     */
    public OpenLoadMoreDefault<BaseRequestBean, WrongDetailEntity> loadMoreContainer;
    /**
     * Page number captured when the list request is built and handed to the activity in the
     * callback; starts at 1.
     */
    private int mCurrentPageNuber = 1;
    /**
     * One object is kept for both doLike overloads; each call replaces only its params.
     */
    private BaseRequest<WrongCommentRequest> wrongCommentRequest = new BaseRequest<>();
    private String TAG = "ClazzWrongListPresenter";

    public void setLoadMoreContainer(OpenLoadMoreDefault<BaseRequestBean,
            WrongDetailEntity> loadMoreContainer) {
        this.loadMoreContainer = loadMoreContainer;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The factory reads the request field at call time, so whatever getWrongTitleClazzList
        // last stored is what gets sent.
        restartableFirst(REQUEST_CLAZZ_WRONG_LIST, new Func0
                <Observable<OpenResponse<WrongQuestionListResponse>>>() {
            @Override
            public Observable<OpenResponse<WrongQuestionListResponse>> call() {
                return HttpMethods.getInstance().getCommonServerAPI().getByClazzGroup(request);
            }
        }, new NetCallBack<ClazzWrongListActivity, WrongQuestionListResponse>() {
            @Override
            public void callBack(ClazzWrongListActivity activity,
                                 WrongQuestionListResponse openResponse) {
                activity.setCurrentPageNumber(mCurrentPageNuber);
                final List<WrongDetailEntity> wrongEntity =
                        openResponse.getPager();
                // The container is reset before loadMoreFinish receives the new items, and
                // updateList runs only after both.
                loadMoreContainer.fixNumAndClear();
                loadMoreContainer.loadMoreFinish(wrongEntity);
                activity.updateList();
            }
        }, new BaseToastNetError<ClazzWrongListActivity>() {
            @Override
            public void call(ClazzWrongListActivity activity, Throwable e) {
                super.call(activity, e);
                // After the base class handles the error, the activity's onFailed also runs.
                activity.onFailed();
            }
        });

        restartableFirst(REQUEST_LIKE, new Func0
                <Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return HttpMethods.getInstance().getCommonServerAPI().
                        wrongDoLike(wrongCommentRequest);
            }
        }, new NetCompleteBack<ClazzWrongListActivity>() {
            @Override
            public void onComplete(ClazzWrongListActivity activity, OpenResponse response) {
                // Only notifies the activity; the count and icon were already changed locally by
                // doLike.
                activity.onPraiseSucceed();
            }
        }, new BaseToastNetError<ClazzWrongListActivity>());

        restartableFirst(REQUEST_COLLECT_WRONG, new Func0
                <Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return HttpMethods.getInstance().getCommonServerAPI().
                        addOrCancelCollect(wrongCollectRequest);
            }
        }, new NetCompleteBack<ClazzWrongListActivity>() {
            @Override
            public void onComplete(ClazzWrongListActivity activity, OpenResponse response) {
                // Reports the status passed to the last doCollect call, not a value read from the
                // response.
                activity.onCollectSucceed(mCollectState);
            }
        }, new BaseToastNetError<ClazzWrongListActivity>());

        restartableFirst(REQUEST_DELETE_WRONG, new Func0
                <Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return HttpMethods.getInstance().getCommonServerAPI().
                        wrongtitleDelete(wrongDeleteRequest);
            }
        }, new NetCompleteBack<ClazzWrongListActivity>() {
            @Override
            public void onComplete(ClazzWrongListActivity activity, OpenResponse response) {
                activity.onDeleteSuccedd();
            }
        }, new BaseToastNetError<ClazzWrongListActivity>());
    }

    /**
     * 获取年级班级下的错题集合
     *
     * @param clazzGroupId 班级id
     */
    public void getWrongTitleClazzList(String clazzGroupId) {
        // A fresh request each call; the container's pagerAble carries both the page number and
        // the class id param.
        request = new BaseRequest<>();
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        baseRequestBean.setClazzId(clazzGroupId);
        loadMoreContainer.pagerAble.setParam(baseRequestBean);
        request.setParams(loadMoreContainer.pagerAble);
        // Saved here so the callback can report which page this request asked for.
        mCurrentPageNuber = loadMoreContainer.pagerAble.pageNumber;
        LogUtil.i(TAG, "getWrongTitleClazzList currentPageNuber = " + mCurrentPageNuber);
        start(REQUEST_CLAZZ_WRONG_LIST);

    }

    /**
     * 用户点赞
     */
    public void doLike(WrongDetailEntity wrongDetailEntity, TextView mPraise) {
        // The like is shown before the server answers: the entity is marked liked and its count
        // raised by one, e.g. 4 becomes 5, and the view shows the new count. If the request fails,
        // only the error handler runs and the local change stays.
        wrongDetailEntity.setHasLike(1);
        int likeCount = wrongDetailEntity.getLikeCount();
        likeCount = likeCount + 1;
        wrongDetailEntity.setLikeCount(likeCount);

        mPraise.setSelected(true);
        mPraise.setText(String.valueOf(likeCount));
        if (wrongDetailEntity.getHasLike() == 0) {
            TextViewUtils.setDrawablesLeft(mPraise, R.mipmap.icon_teacherhome_praise_nor,
                    4);
        } else {
            TextViewUtils.setDrawablesLeft(mPraise, R.mipmap.icon_teacherhome_praise_set,
                    4);
        }
        WrongCommentRequest wrongCommentRequest = new WrongCommentRequest();
        // Concatenation turns the id into a string, so an id of 12 is sent as "12".
        wrongCommentRequest.wrongTitleId = wrongDetailEntity.getIdentification() + "";
        this.wrongCommentRequest.setParams(wrongCommentRequest);
        start(REQUEST_LIKE);
    }

    /**
     * 用户点赞
     */
    public void doLike(String clazzId,WrongDetailEntity wrongDetailEntity, TextView mPraise) {
        wrongDetailEntity.setHasLike(1);
        int likeCount = wrongDetailEntity.getLikeCount();
        likeCount = likeCount + 1;
        wrongDetailEntity.setLikeCount(likeCount);

        mPraise.setSelected(true);
        mPraise.setText(String.valueOf(likeCount));
        if (wrongDetailEntity.getHasLike() == 0) {
            TextViewUtils.setDrawablesLeft(mPraise, R.mipmap.icon_teacherhome_praise_nor,
                    4);
        } else {
            TextViewUtils.setDrawablesLeft(mPraise, R.mipmap.icon_teacherhome_praise_set,
                    4);
        }
        WrongCommentRequest wrongCommentRequest = new WrongCommentRequest();
        wrongCommentRequest.wrongTitleId = wrongDetailEntity.getIdentification() + "";
        if(!TextUtils.isEmpty(clazzId)){
            wrongCommentRequest.clazzId = clazzId;
        }
        this.wrongCommentRequest.setParams(wrongCommentRequest);
        start(REQUEST_LIKE);
    }

    /**
     * Status from the latest doCollect, held until the collect callback passes it to the activity.
     */
    private int mCollectState;

    /**
     * 根据扩展id,取消或增加收藏
     *
     * @param useId    用户id
     * @param clazzId  班级id
     * @param extId    需要操作的id
     * @param status   收藏状态
     * @param resource 类型
     */
    public void doCollect(String useId, String clazzId, String extId, int status, String resource) {
        // A new request each call, read by the collect factory when start runs.
        wrongCollectRequest = new BaseRequest<>();
        WrongCollectRequest collectRequest = new WrongCollectRequest();
        collectRequest.setUserId(useId);
        collectRequest.setClazzId(clazzId);
        collectRequest.setExtId(extId);
        collectRequest.setStatus(status);
        collectRequest.setType(resource);
        mCollectState = status;
        this.wrongCollectRequest.setParams(collectRequest);
        start(REQUEST_COLLECT_WRONG);
    }

    private BaseRequest<WrongCollectRequest> wrongCollectRequest;
    private BaseRequest<BaseRequestBean> wrongDeleteRequest;
    /**
     * Public ids, unlike the private list and like ids above.
     */
    public final int REQUEST_COLLECT_WRONG = 10;
    public final int REQUEST_DELETE_WRONG = 11;

    /**
     * Sends the user id and wrong-question id; on success the activity's onDeleteSuccedd runs.
     */
    public void wrongDelete(long userId, long wrongId) {
        wrongDeleteRequest = new BaseRequest<>();
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        baseRequestBean.setUserId(userId);
        baseRequestBean.setIdentification(wrongId);
        wrongDeleteRequest.setParams(baseRequestBean);
        start(REQUEST_DELETE_WRONG);

    }
}

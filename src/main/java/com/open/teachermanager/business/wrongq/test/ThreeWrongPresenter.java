/*
 * Loads the wrong-question square one page at a time and sends likes, each through a request id
 * registered in onCreate. getWrongTitleListSquare builds the paging params and starts the list
 * request. Its callback tells the activity whether the page failed, came back as an empty first
 * page, or has items. doLike updates the entity and its row at once, then sends the like; the
 * response is only logged.
 */
package com.open.teachermanager.business.wrongq.test;

import android.os.Bundle;
import android.widget.TextView;

import com.open.teachermanager.business.baseandcommon.BasePresenter;
import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.tpcommon.business.wrong.WrongCommentRequest;
import com.open.tpcommon.business.wrong.WrongQuestionListResponse;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAble;
import com.open.tplibrary.utils.LogUtil;

import java.util.List;

import rx.Observable;
import rx.functions.Func0;

/**
 * 错题广场卡片: 分页取错题, 点赞
 */
public class ThreeWrongPresenter extends BasePresenter<ThreeWrongActivity> {

    private String TAG = "ThreeWrongPresenter";
    private final int REQUEST_ALL_WRONG_LIST = 2;
    public final int REQUEST_LIKE = 6;
    /**
     * Replaced on every page request and read by the factory when the request runs.
     */
    private BaseRequest<PagerAble> request;
    private BaseRequest<WrongCommentRequest> wrongCommentRequest = new BaseRequest<>();

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_ALL_WRONG_LIST, new Func0<Observable<OpenResponse<WrongQuestionListResponse>>>() {
            @Override
            public Observable<OpenResponse<WrongQuestionListResponse>> call() {
                return TApplication.getServerAPI().getWrongTitleListSquare(request);
            }
        }, new NetCallBack<ThreeWrongActivity, WrongQuestionListResponse>() {
            @Override
            public void callBack(ThreeWrongActivity activity, WrongQuestionListResponse response) {
                List<WrongDetailEntity> wrongQuestionList = response.getPager();
                LogUtil.i(TAG, "list size = " + (wrongQuestionList == null ? 0 : wrongQuestionList.size()));
                // Example: an empty list for pageNumber 1 shows the empty view. An empty list for
                // pageNumber 3 still goes to onSucceed, with the empty list.
                if (wrongQuestionList == null) {
                    activity.onFailed();
                } else if (wrongQuestionList.isEmpty() && request.getParams().pageNumber == 1) {
                    activity.onFailed();
                    activity.onEmptyView();
                } else {
                    activity.onSucceed(wrongQuestionList);
                }
            }
        }, new BaseToastNetError<ThreeWrongActivity>() {
            @Override
            public void call(ThreeWrongActivity activity, Throwable t) {
                // The base handling runs first, then the activity is also told the load failed.
                super.call(activity, t);
                activity.onFailed();
            }
        });
        restartableFirst(REQUEST_LIKE, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return TApplication.getServerAPI().wrongDoLike(wrongCommentRequest);
            }
        }, new NetCompleteBack<ThreeWrongActivity>() {
            @Override
            public void onComplete(ThreeWrongActivity activity, OpenResponse response) {
                // The entity and row were already changed in doLike, and are not reverted here or
                // on error.
                LogUtil.i(TAG, "doLike " + response.getMessage());
            }
        }, new BaseToastNetError());
    }

    public void getWrongTitleListSquare(int pageNo, int pageSize) {
        request = new BaseRequest<PagerAble>();
        PagerAble p = new PagerAble();
        p.pageNumber = pageNo;
        p.pageSize = pageSize;
        request.setParams(p);
        start(REQUEST_ALL_WRONG_LIST);
    }

    /**
     * 点赞: 先改界面, 再告诉服务器
     */
    public void doLike(WrongDetailEntity entity, TextView itemView) {
        // A null entity, or one already liked (hasLike 1), does nothing, so repeated taps count
        // once.
        if (entity == null || entity.getHasLike() == 1) {
            return;
        }
        entity.setHasLike(1);
        // Example: likeCount 4 and initLikeCount 10 become likeCount 5, and the row shows "15".
        entity.setLikeCount(entity.getLikeCount() + 1);
        itemView.setSelected(true);
        itemView.setText(String.valueOf(entity.getLikeCount() + entity.getInitLikeCount()));
        WrongCommentRequest tncr = new WrongCommentRequest();
        // The request carries the question id as a string and is stored in the shared
        // wrongCommentRequest before start.
        tncr.wrongTitleId = entity.getIdentification() + "";
        wrongCommentRequest.setParams(tncr);
        start(REQUEST_LIKE);
    }
}

/*
 * Runs the network requests behind WrongDetailActivity. onCreate registers five restartable
 * requests by id. Each has a factory that builds the call from a request field, plus callbacks
 * that pass results back to the activity. The public methods fill that field and then call start
 * with the id, because each factory reads the shared fields (baseRequest, wrongCommentRequest,
 * deleteRequest, loadMoreContainer) only when its request starts. Comment posting and liking share
 * wrongCommentRequest.
 */
package com.open.teachermanager.business.wrongq;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.bean.wrongq.DeleteWrongRequest;
import com.open.teachermanager.factory.bean.wrongq.WrongComment;
import com.open.teachermanager.factory.bean.wrongq.WrongCommentEntity;
import com.open.teachermanager.factory.bean.wrongq.WrongCommentListRequest;
import com.open.tpcommon.business.wrong.WrongCommentRequest;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tpcommon.factory.bean.wrong.WrongDetailRequest;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAble;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import rx.Observable;
import rx.functions.Func0;

public class WrongDetailPresenter<T> extends MPresenter<WrongDetailActivity> {
    /**
     * Ids under which the restartable requests below are registered and started.
     */
    public final int REQUEST_HOST = 2;
    public final int REQUEST_DOWN = 3;
    public final int DELETE_WRONG = 3;
    public final int REQUEST_COMMENT = 4;
    public final int REQUEST_COMMENT_LIST = 5;
    public final int REQUEST_LIKE = 6;

    private BaseRequest<WrongDetailRequest> baseRequest = new BaseRequest<>();
    private BaseRequest<DeleteWrongRequest> deleteRequest = new BaseRequest<>();
    private BaseRequest<WrongCommentRequest> wrongCommentRequest = new BaseRequest<>();
    /**
     * Supplied by the activity in updateView and null until then. Its pagerAble carries the page
     * number and title id for the comment-list request.
     */
    public OpenLoadMoreDefault<WrongCommentRequest, WrongComment> loadMoreContainer;
    private BaseRequest<WrongCommentListRequest> wrongCommentListRequest;

    public void setLoadMoreContainer(OpenLoadMoreDefault<WrongCommentRequest, WrongComment> loadMoreContainer) {
        this.loadMoreContainer = loadMoreContainer;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Detail request. On success it clears the loading view and hands the entity to
        // updateView. On error it shows the default toast and closes the activity, since there is
        // nothing to display.
        restartableFirst(REQUEST_HOST, new Func0<Observable<OpenResponse<WrongDetailEntity>>>() {
            @Override
            public Observable<OpenResponse<WrongDetailEntity>> call() {
                return TApplication.getServerAPI().getWrongTitleDetail(baseRequest);
            }
        }, new NetCallBack<WrongDetailActivity, WrongDetailEntity>() {
            @Override
            public void callBack(WrongDetailActivity target, WrongDetailEntity wrongProfile) {
                DialogManager.dismissNetLoadingView();
                target.updateView(wrongProfile);
            }
        }, new BaseToastNetError<WrongDetailActivity>() {
            @Override
            public void call(WrongDetailActivity activity, Throwable throwable) {
                super.call(activity, throwable);
                DialogManager.dismissNetLoadingView();
                activity.finish();
            }
        });

        // Comment post. On success the activity updates its count and refreshes the thread; on
        // error only the default toast is shown.
        restartableFirst(REQUEST_COMMENT, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return TApplication.getServerAPI().wrongComment(wrongCommentRequest);
            }
        }, new NetCompleteBack<WrongDetailActivity>() {
            @Override
            public void onComplete(WrongDetailActivity target, OpenResponse t) {
                target.addCommentSuccess();
            }
        }, new BaseToastNetError<WrongDetailActivity>() {
        });
        // A fresh request wraps the container's pager at start time, so the current page number
        // and title id are sent. On success the container applies the returned pager before
        // updateList redraws; on error it is told the load failed.
        restartableFirst(REQUEST_COMMENT_LIST, new Func0<Observable<OpenResponse<WrongCommentEntity>>>() {
            @Override
            public Observable<OpenResponse<WrongCommentEntity>> call() {
                BaseRequest<PagerAble> resquest = new BaseRequest<PagerAble>();
                resquest.setParams(loadMoreContainer.pagerAble);
                return TApplication.getServerAPI().getWrongCommentList(resquest);
            }
        }, new NetCallBack<WrongDetailActivity, WrongCommentEntity>() {
            @Override
            public void callBack(WrongDetailActivity target, WrongCommentEntity discuss) {
                loadMoreContainer.fixNumAndClear();
                loadMoreContainer.loadMoreFinish(discuss.getPager());
                target.updateList();
            }
        }, new BaseToastNetError<WrongDetailActivity>() {
            @Override
            public void call(WrongDetailActivity activity, Throwable throwable) {
                super.call(activity, throwable);
                loadMoreContainer.loadMoreError();
            }
        });

        // Delete request. On success it hands the response to deleteWrongSucess and then clears
        // the loading view. On error it marks a load-more error on the container and clears the
        // loading view.
        restartableFirst(DELETE_WRONG, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return TApplication.getServerAPI().deleteWrong(deleteRequest);
            }
        }, new NetCompleteBack<WrongDetailActivity>() {
            @Override
            public void onComplete(WrongDetailActivity target, OpenResponse t) {
                target.deleteWrongSucess(t);
                DialogManager.dismissNetLoadingView();
            }
        }, new BaseToastNetError<WrongDetailActivity>() {
            @Override
            public void call(WrongDetailActivity activity, Throwable throwable) {
                super.call(activity, throwable);
                loadMoreContainer.loadMoreError();
                DialogManager.dismissNetLoadingView();
            }
        });
        // Like request. The result is only logged, because doLike has already updated the UI.
        restartableFirst(REQUEST_LIKE, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return TApplication.getServerAPI().wrongDoLike(wrongCommentRequest);
            }
        }, new NetCompleteBack<WrongDetailActivity>() {
            @Override
            public void onComplete(WrongDetailActivity target, OpenResponse t) {
                Log.i("info", "t = " + t.getMessage());
            }
        }, new BaseToastNetError<WrongDetailActivity>() {
        });
    }

    /**
     * Wraps the id in baseRequest before start, since the detail factory reads that field.
     */
    public void getWrongDetail(int id) {
        WrongDetailRequest wrongDetailActivity = new WrongDetailRequest();
        wrongDetailActivity.setIdentification(id);
        baseRequest.setParams(wrongDetailActivity);
        start(REQUEST_HOST);
    }

    /**
     * Builds a new request carrying all four values and stores it in the shared field before
     * starting. The activity passes empty strings for both parent and reply ids.
     */
    public void comment(String wrongTitleId, String conten, String parentCommentId, String replyCommentId) {
        WrongCommentRequest wrongCommentRequestSingle = new WrongCommentRequest();
        wrongCommentRequestSingle.wrongTitleId = wrongTitleId;
        wrongCommentRequestSingle.content = conten;
        wrongCommentRequestSingle.parentCommentId = parentCommentId;
        wrongCommentRequestSingle.replyCommentId = replyCommentId;
        wrongCommentRequest.setParams(wrongCommentRequestSingle);
        start(REQUEST_COMMENT);
    }

    /**
     * Leaves the page number as it is, so a refresh must reset it to 1 beforehand. Throws if the
     * activity has not yet set loadMoreContainer.
     */
    public void getCommentList(String wrongTitleId) {
        WrongCommentRequest wrongCommentRequestSingle = new WrongCommentRequest();
        wrongCommentRequestSingle.wrongTitleId = wrongTitleId;
        loadMoreContainer.pagerAble.setParam(wrongCommentRequestSingle);
        start(REQUEST_COMMENT_LIST);
    }

    /**
     * Replaces deleteRequest with a new instance each time, so no parameters carry over from an
     * earlier call.
     */
    public void deleteWrong(String userId, String id) {
        deleteRequest = new BaseRequest<>();
        DeleteWrongRequest wrongDetailRequest = new DeleteWrongRequest();
        wrongDetailRequest.setIdentification(id);
        wrongDetailRequest.setUserId(userId);
        deleteRequest.setParams(wrongDetailRequest);
        start(DELETE_WRONG);
    }


    /**
     * If the record is already liked, it shows a toast and stops. Otherwise it marks the record
     * liked and raises the count locally before the request, so for example 7 shows as 8 at once.
     */
    public void doLike(WrongDetailEntity item, TextView imgSupport) {
        if (item.getHasLike() != 0) {
            TApplication.getInstance().showToast(TApplication.getInstance().getResources().getString(R.string.already_flover));
            return;
        }
        item.setHasLike(1);
        int like = item.getLikeCount();
        item.setLikeCount(like + 1);
        imgSupport.setSelected(true);
        imgSupport.setText( String.valueOf(like + 1));

        // This local variable shadows the field. The qualified this.wrongCommentRequest below
        // targets the shared field that the like factory reads.
        WrongCommentRequest wrongCommentRequest = new WrongCommentRequest();
        wrongCommentRequest.wrongTitleId = item.getIdentification()+"";
        this.wrongCommentRequest.setParams(wrongCommentRequest);
        start(REQUEST_LIKE);
    }
}

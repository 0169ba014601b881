/*
 * Fetches pages of wrong-question entries and sends likes for the fragment, reporting the results
 * back to it. onCreate registers two restartable requests by ID. getWrongTitleList and doLike fill
 * in the request fields those factories read, then start them. A list reply goes to onSucceed, a
 * missing list or an error goes to onFailed, and a completed like goes to onPraiseSucceed.
 */
package com.open.teachermanager.business.wrongq.three;

import android.os.Bundle;
import android.util.Log;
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

public class MyThreeClassPresenter extends BasePresenter<MyThreeClassFragment> {
    private String TAG = getClass().getSimpleName();
    /**
     * IDs under which onCreate registers the two requests and under which they are started later.
     */
    public final int GET_WRONG_NOTE_ALL = 2;
    public final int REQUEST_LIKE = 6;
    /**
     * Read by the list factory each time it runs, so it must be set before
     * start(GET_WRONG_NOTE_ALL); getWrongTitleList replaces it on every call.
     */
    BaseRequest<PagerAble> request;
    /**
     * Reused for every like; doLike puts new params into it before each start.
     */
    private BaseRequest<WrongCommentRequest> wrongCommentRequest = new BaseRequest<>();

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(GET_WRONG_NOTE_ALL, new Func0<Observable<OpenResponse<WrongQuestionListResponse>>>() {
            @Override
            public Observable<OpenResponse<WrongQuestionListResponse>> call() {

                return TApplication.getServerAPI().getWrongTitleList(request);
            }
        }, new NetCallBack<MyThreeClassFragment, WrongQuestionListResponse>() {
            @Override
            public void callBack(MyThreeClassFragment view, WrongQuestionListResponse data) {
                List<WrongDetailEntity> list = data.getPager();
                LogUtil.i(TAG, "list size = " + (list == null ? 0 : list.size()));
                // A null pager counts as a failure, so the fragment rolls back its page number. An
                // empty list still goes to onSucceed, which brings up the empty view.
                if (list != null) {
                    view.onSucceed(list);
                } else {
                    view.onFailed();
                }
            }
        }, new BaseToastNetError<MyThreeClassFragment>() {
            @Override
            public void call(MyThreeClassFragment myThreeClassFragment, Throwable throwable) {
                // The base handler runs first, and then the fragment is told to undo its page
                // advance.
                super.call(myThreeClassFragment, throwable);
                myThreeClassFragment.onFailed();
            }
        });

        // On completion the like request calls onPraiseSucceed. Errors go only to the default
        // error handler, so the fragment is not called back and its list keeps the old count.
        restartableFirst(REQUEST_LIKE, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return TApplication.getServerAPI().wrongDoLike(wrongCommentRequest);
            }
        }, new NetCompleteBack<MyThreeClassFragment>() {
            @Override
            public void onComplete(MyThreeClassFragment view, OpenResponse data) {
                Log.i("info", "t = " + data.getMessage());
                view.onPraiseSucceed();
            }
        }, new BaseToastNetError());
    }

    public void getWrongTitleList(int pageNumber, int pagerSize) {
        // A fresh request object for each call, read when the restartable runs.
        request = new BaseRequest<PagerAble>();
        PagerAble pagerAble = new PagerAble();
        pagerAble.pageNumber = pageNumber;
        pagerAble.pageSize = pagerSize;
        request.setParams(pagerAble);
        start(GET_WRONG_NOTE_ALL);
    }

    /**
     * Updates the item and the counter text at once, before the server replies; the fragment
     * stores the new like count when it does. The shown count is likeCount + 1 with the initial
     * count added, for example 14 for 3 likes and 10 initial ones.
     */
    public void doLike(WrongDetailEntity item, TextView view) {
        item.setHasLike(1);
        int likeCount = item.getLikeCount();
        view.setSelected(true);
        view.setText(String.valueOf(likeCount + 1 + item.getInitLikeCount()));

        WrongCommentRequest commentRequest = new WrongCommentRequest();
        // The ID is sent as a string built by concatenation.
        commentRequest.wrongTitleId = "" + item.getIdentification();
        wrongCommentRequest.setParams(commentRequest);
        start(REQUEST_LIKE);
    }
}

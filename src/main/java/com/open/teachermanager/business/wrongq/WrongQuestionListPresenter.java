package com.open.teachermanager.business.wrongq;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.bean.NotepadListRequest;
import com.open.tpcommon.business.wrong.WrongQuestionListResponse;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAble;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import rx.Observable;
import rx.functions.Func0;

/**
 * Loads one page of the wrong-question list for WrongQuestionListActivity. onCreate registers a
 * restartable request under GET_WRONG_NOTE_ALL, and getWrongQuestionList starts it. The request's
 * factory builds the call from the shared load-more container's pager. On success the container
 * takes the new page and the activity redraws; on failure the container is told the load failed.
 * The activity must call setLoadMoreContainer before the first getWrongQuestionList, since the
 * factory dereferences loadMoreContainer when it runs.
 */
public class WrongQuestionListPresenter extends MPresenter<WrongQuestionListActivity> {
    BaseRequest<NotepadListRequest> request;
    OpenLoadMoreDefault<String, WrongDetailEntity> loadMoreContainer;

    public void setLoadMoreContainer(OpenLoadMoreDefault<String, WrongDetailEntity> loadMoreContainer) {
        this.loadMoreContainer = loadMoreContainer;
    }

    public final int GET_WRONG_NOTE_ALL = 2;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(GET_WRONG_NOTE_ALL,
                new Func0<Observable<OpenResponse<WrongQuestionListResponse>>>() {
                    @Override
                    public Observable<OpenResponse<WrongQuestionListResponse>> call() {
                        BaseRequest request = new BaseRequest();
                        // The pager is read at call time, so each start sends whatever page number
                        // the container holds then, for example 1 right after a pull-to-refresh
                        // reset.
                        PagerAble pagerAble = loadMoreContainer.pagerAble;
                        request.setParams(pagerAble);
                        return TApplication.getServerAPI().getWrongTitleList1(request);
                    }
                },
                new NetCallBack<WrongQuestionListActivity, WrongQuestionListResponse>() {
                    @Override
                    public void callBack(WrongQuestionListActivity activity, WrongQuestionListResponse wrongQuestionListResponse) {
                        // fixNumAndClear runs before loadMoreFinish gets the response's pager.
                        // updateList comes last, so the adapter is notified only after the
                        // container has handled the page.
                        loadMoreContainer.fixNumAndClear();
                        loadMoreContainer.loadMoreFinish(wrongQuestionListResponse.getPager());
                        activity.updateList();
                        DialogManager.dismissNetLoadingView();
                    }
                }, new BaseToastNetError<WrongQuestionListActivity>() {
                    @Override
                    public void call(WrongQuestionListActivity activity, Throwable throwable) {
                        super.call(activity, throwable);
                        // Both outcomes dismiss the loading dialog that the activity shows before
                        // each request.
                        loadMoreContainer.loadMoreError();
                        DialogManager.dismissNetLoadingView();
                    }
                });
    }

    public void getWrongQuestionList() {
        request = new BaseRequest<>();
        NotepadListRequest notepadListRequest = new NotepadListRequest();
        request.setParams(notepadListRequest);
        start(GET_WRONG_NOTE_ALL);
    }


}

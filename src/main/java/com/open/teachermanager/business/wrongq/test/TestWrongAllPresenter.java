/*
 * Loads the paged wrong-question list for TestWrongAllActivity, filtered by start and end date.
 * The activity must first hand over its load-more container, whose pagerAble carries the page
 * number and dates and is wrapped in a fresh request on each getWrongAllList call. When page 1
 * returns, the activity's list is cleared first. On both success and failure, the refresh ends and
 * the loading dialog is dismissed.
 */
package com.open.teachermanager.business.wrongq.test;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.tpcommon.business.wrong.WrongQuestionListResponse;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAbleTest;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.OpenLoadMoreDefaultTest;

import rx.Observable;
import rx.functions.Func0;

public class TestWrongAllPresenter extends MPresenter<TestWrongAllActivity> {
    private String TAG = this.getClass().getSimpleName();
    private static final int REQUEST_ALL_WRONG_LIST = 2;
    /**
     * Replaced on every getWrongAllList call and read by the request factory when the request
     * starts.
     */
    BaseRequest<PagerAbleTest> request;
    OpenLoadMoreDefaultTest<String, WrongDetailEntity> loadMoreContainer;

    public void setLoadMoreContainer(OpenLoadMoreDefaultTest<String, WrongDetailEntity> loadMoreContainer) {
        this.loadMoreContainer = loadMoreContainer;
    }

    /**
     * Only the page number changes; callers set 1 so the next result replaces the list.
     */
    public void setLoadMoreContainerPage(int page) {
        this.loadMoreContainer.pagerAble.pageNumber = page;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_ALL_WRONG_LIST, new Func0<Observable<OpenResponse<WrongQuestionListResponse>>>() {
            @Override
            public Observable<OpenResponse<WrongQuestionListResponse>> call() {
                return TApplication.getServerAPI().getWrongTitleListAll(request);
            }
        }, new NetCallBack<TestWrongAllActivity, WrongQuestionListResponse>() {
            @Override
            public void callBack(TestWrongAllActivity viewThis, WrongQuestionListResponse value) {
                // Page 1 means a refresh or a new date, so old rows are cleared before the
                // container takes the new page.
                if (loadMoreContainer.pagerAble.pageNumber == 1) {
                    viewThis.clearList(startDate);
                }
                loadMoreContainer.fixNumAndClear();
                loadMoreContainer.loadMoreFinish(value.getPager());
                viewThis.updateList();
                DialogManager.dismissNetLoadingView();
            }
        }, new BaseToastNetError<TestWrongAllActivity>() {
            @Override
            public void call(TestWrongAllActivity view, Throwable throwable) {
                super.call(view, throwable);
                // Returns the container to its error state and ends the refresh so loading can be
                // retried.
                loadMoreContainer.loadMoreError();
                view.updateList();
                // The loading dialog is dismissed on both paths, so it does not stay up after a
                // failure.
                DialogManager.dismissNetLoadingView();
            }
        });
    }

    private String startDate;
    private String endDate;

    /**
     * Dates are copied into the shared pagerAble on each call, so a load-more uses whatever dates
     * were last passed here.
     */
    public void getWrongAllList(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        request = new BaseRequest<PagerAbleTest>();
        LogUtil.i(TAG, "startDate = "+ startDate+" endDate = "+endDate);
        loadMoreContainer.pagerAble.setStartDate(startDate);
        loadMoreContainer.pagerAble.setEndDate(endDate);
        request.setParams(loadMoreContainer.pagerAble);
        start(REQUEST_ALL_WRONG_LIST);
    }
}

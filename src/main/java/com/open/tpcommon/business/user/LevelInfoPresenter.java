/*
 * Loads the paged growth and points history for LevelInfoActivity. onCreate registers request id
 * 3. getIntegralDetailList puts the container's pager into a new request and starts it. On success
 * the rows are handed to the container and the view redraws; on failure the container is marked as
 * failed and the view still redraws. The container is set by the activity, and it must be set
 * before any load.
 */
package com.open.tpcommon.business.user;

import android.os.Bundle;

import com.open.tpcommon.basecommon.CommonPresenter;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.factory.LevelInfoBean;
import com.open.tpcommon.factory.bean.IntegralruleBean;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAble;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import java.util.List;

import rx.Observable;
import rx.functions.Func0;

/**
 * 成长明细
 */

public class LevelInfoPresenter extends CommonPresenter<LevelInfoActivity> {


    /**
     * Public because the activity resets pagerAble.pageNumber on it directly before a refresh.
     */
    public OpenLoadMoreDefault<BaseRequest, IntegralruleBean> loadMoreContainer;

    public void setLoadMoreContainer(OpenLoadMoreDefault<BaseRequest, IntegralruleBean> loadMoreContainer) {
        this.loadMoreContainer = loadMoreContainer;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(REQUEST_LEVEL_INFO_LIST, new Func0<Observable<OpenResponse<LevelInfoBean>>>() {
            @Override
            public Observable<OpenResponse<LevelInfoBean>> call() {
                // Reads mLevelInfoRequest when the request runs, so getIntegralDetailList must
                // assign it before start.
                return HttpMethods.getInstance().getCommonServerAPI().getUserintegralDetailList(mLevelInfoRequest);
            }
        }, new NetCallBack<LevelInfoActivity, LevelInfoBean>() {


            @Override
            public void callBack(LevelInfoActivity view, LevelInfoBean data) {
                List<IntegralruleBean> rows = data.getPager();
                // On each success this runs before the new rows are handed to the container.
                loadMoreContainer.fixNumAndClear();
                loadMoreContainer.loadMoreFinish(rows);

                view.updateList();
            }
        }, new BaseToastNetError<LevelInfoActivity>() {
            @Override
            public void call(LevelInfoActivity view, Throwable throwable) {
                // The base handler shows the error toast first.
                super.call(view, throwable);
                // The refresh and load-more end, so that the list can be loaded again.
                loadMoreContainer.loadMoreError();
                view.updateList();
            }
        });

    }

    /**
     * Used only as this presenter's restartable id.
     */
    private final static int REQUEST_LEVEL_INFO_LIST = 3;

    private BaseRequest<PagerAble> mLevelInfoRequest;

    /**
     * 成长明细列表
     */
    public void getIntegralDetailList() {
        mLevelInfoRequest = new BaseRequest();
        // This list has no filter, so the pager's param is set to null and the pager itself
        // becomes the request params.
        loadMoreContainer.pagerAble.setParam(null);
        mLevelInfoRequest.setParams(loadMoreContainer.pagerAble);
        start(REQUEST_LEVEL_INFO_LIST);
    }

}

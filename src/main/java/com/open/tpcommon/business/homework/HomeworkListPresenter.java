/*
 * Fetches one class group's homework list for HomeworkListActivity through an OpenLoadMoreDefault
 * container, which the activity must pass in via setLoadMoreContainer before asking for data.
 * getClazzHomewrokList stores the group id in the container's pager object and sends that pager as
 * the request body. The reply's page list is pushed back into the container, and the activity is
 * then told to refresh.
 */
package com.open.tpcommon.business.homework;

import android.os.Bundle;

import com.open.tpcommon.basecommon.CommonPresenter;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.factory.bean.homewrok.HomeListEntity;
import com.open.tpcommon.factory.bean.homewrok.HomeListResponse;
import com.open.tpcommon.factory.bean.homewrok.HomeWorkListRequest;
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
 * 班级作业列表
 */
public class HomeworkListPresenter extends CommonPresenter<HomeworkListActivity> {

    private BaseRequest<PagerAble> mHomeworkListRequest;
    private static final int REQUEST_HOMEWORK_LIST = 3;
    /**
     * Must be set before getClazzHomewrokList or the reply callback runs, since both read it
     * directly.
     */
    public OpenLoadMoreDefault<HomeWorkListRequest, HomeListEntity> loadMoreContainer;

    public void setLoadMoreContainer(OpenLoadMoreDefault<HomeWorkListRequest, HomeListEntity> loadMoreContainer) {
        this.loadMoreContainer = loadMoreContainer;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        /**
         * 获取作业
         */
        restartableFirst(REQUEST_HOMEWORK_LIST, new Func0<Observable<OpenResponse<HomeListResponse>>>() {
            @Override
            public Observable<OpenResponse<HomeListResponse>> call() {
                return HttpMethods.getInstance().getCommonServerAPI()
                        .getClazzHomework(mHomeworkListRequest);
            }
        }, new NetCallBack<HomeworkListActivity, HomeListResponse>() {
            @Override
            public void callBack(HomeworkListActivity activity, HomeListResponse data) {
                List<HomeListEntity> list = data.getPager();
                // The container is reset with fixNumAndClear before the new page is handed over,
                // so the activity redraws from just this reply.
                loadMoreContainer.fixNumAndClear();
                loadMoreContainer.loadMoreFinish(list);
                activity.updateList();
            }
        }, new BaseToastNetError());
    }

    /**
     * 获取班级作业列表
     */
    public void getClazzHomewrokList(long id) {
        mHomeworkListRequest = new BaseRequest<>();
        HomeWorkListRequest object = new HomeWorkListRequest();
        object.setClazzGroupId(id);
        // The pager object itself becomes the request params, so any paging state the container
        // keeps in it goes out along with the group id.
        loadMoreContainer.pagerAble.setParam(object);
        mHomeworkListRequest.setParams(loadMoreContainer.pagerAble);
        start(REQUEST_HOMEWORK_LIST);

    }

}

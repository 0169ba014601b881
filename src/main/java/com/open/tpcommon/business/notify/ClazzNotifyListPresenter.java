/*
 * Loads the list of notices for one class and hands each page to ClazzNotifyListActivity.
 * getClazzNoticeList wraps a class id in the pager owned by loadMoreContainer and starts the
 * request registered in onCreate. The response callback resets the container, gives it the
 * returned page, then asks the activity to redraw. setLoadMoreContainer must run before
 * getClazzNoticeList and before any response, because both paths dereference loadMoreContainer.
 */
package com.open.tpcommon.business.notify;

import android.os.Bundle;

import com.open.tpcommon.basecommon.CommonPresenter;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.factory.bean.notify.ClazzNotify;
import com.open.tpcommon.factory.bean.notify.NotifyListRequest;
import com.open.tpcommon.factory.bean.notify.NotifyListResponse;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAble;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class ClazzNotifyListPresenter extends CommonPresenter<ClazzNotifyListActivity> {

    private BaseRequest<PagerAble> mNotifyListRequest;
    /**
     * Id that ties the registration in onCreate to the start call in getClazzNoticeList; both must
     * use the same value.
     */
    private static final int REQUEST_HOMEWORK_LIST = 3;
    public OpenLoadMoreDefault<NotifyListRequest, ClazzNotify> loadMoreContainer;

    public void setLoadMoreContainer(OpenLoadMoreDefault<NotifyListRequest, ClazzNotify> loadMoreContainer) {
        this.loadMoreContainer = loadMoreContainer;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(REQUEST_HOMEWORK_LIST,
                new Func0<Observable<OpenResponse<NotifyListResponse>>>() {
                    @Override
                    public Observable<OpenResponse<NotifyListResponse>> call() {
                        // The factory reads mNotifyListRequest each time it runs, so
                        // getClazzNoticeList must assign the field before calling start.
                        return HttpMethods.getInstance().getCommonServerAPI().getClazzNoticeList(mNotifyListRequest);
                    }
                },
                new NetCallBack<ClazzNotifyListActivity, NotifyListResponse>() {
                    @Override
                    public void callBack(ClazzNotifyListActivity clazzNotifyListActivity, NotifyListResponse pagerDefaultOpenResponse) {
                        List<ClazzNotify> list = pagerDefaultOpenResponse.getPager();
                        // Runs before loadMoreFinish on every response, so each page is applied to
                        // a reset container.
                        loadMoreContainer.fixNumAndClear();
                        loadMoreContainer.loadMoreFinish(list);
                        clazzNotifyListActivity.updateList();
                    }
                }, new BaseToastNetError());
    }

    /**
     * 获取班级公告
     */
    public void getClazzNoticeList(long clazzId) {
        mNotifyListRequest = new BaseRequest<>();
        NotifyListRequest notifyListRequest = new NotifyListRequest();
        notifyListRequest.setClazzId(clazzId);
        // The container's own pagerAble is reused as the request params, so its paging state is
        // sent with the class id.
        loadMoreContainer.pagerAble.setParam(notifyListRequest);
        mNotifyListRequest.setParams(loadMoreContainer.pagerAble);
        start(REQUEST_HOMEWORK_LIST);
    }
}

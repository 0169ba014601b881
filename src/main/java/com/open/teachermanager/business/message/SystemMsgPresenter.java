/*
 * Loads pages of system messages for SystemMsgActivity. A single restartable request builds its
 * body from loadMoreDefault's pagerAble each time it runs. Its callback updates the paging state,
 * passes the page to an OrderListHelper keyed "systemMessage", and then asks the view to redraw.
 */
package com.open.teachermanager.business.message;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.bean.message.SystemMsgBean;
import com.open.teachermanager.factory.bean.message.SystemMsgList;
import com.open.tpcommon.helpers.OrderListHelper;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAble;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import rx.Observable;
import rx.functions.Func0;

public class SystemMsgPresenter extends MPresenter<SystemMsgActivity> {
    public final int REQUEST_LIST = 99;
    /**
     * Assigned by the activity and null until then; both the request and the callback dereference
     * it.
     */
    public OpenLoadMoreDefault<String, SystemMsgBean> loadMoreDefault;

    private OrderListHelper helper = new OrderListHelper("systemMessage");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restartableFirst(REQUEST_LIST,
                new Func0<Observable<OpenResponse<SystemMsgList>>>() {
                    @Override
                    public Observable<OpenResponse<SystemMsgList>> call() {
                        // A new request wraps the current pagerAble on every run, so refresh and
                        // load-more each send the page number set just before.
                        BaseRequest<PagerAble> bean = new BaseRequest<>();
                        bean.setParams(loadMoreDefault.pagerAble);
                        return TApplication.getServerAPI().systemNotifyList(bean);
                    }
                },
                new NetCallBack<SystemMsgActivity, SystemMsgList>() {
                    @Override
                    public void callBack(SystemMsgActivity view, SystemMsgList pageModel) {
                        // Paging state is updated before updateList, so the redraw reflects it.
                        loadMoreDefault.fixNumAndClear();
                        loadMoreDefault.loadMoreFinish(pageModel.getPager());
                        helper.updateMaxOrderList(pageModel);
                        view.updateList();
                    }
                },
                new BaseToastNetError());

    }


    public void getList() {
        // The page requested is whatever pagerAble holds when the request factory runs.
        start(REQUEST_LIST);
    }
}

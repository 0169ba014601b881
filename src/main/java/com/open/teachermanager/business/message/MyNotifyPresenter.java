/*
 * Runs the two paged notification requests for MyNotifyFragment, one for sent notices and one for
 * received notices. onCreate registers each request under its code, and getNotifyList starts one
 * of them by flag. Each request's factory builds its body from the load-more helper the fragment
 * stored on this presenter, so that helper must be assigned before the matching request starts.
 * Each reply updates the helper; received replies also update the order-list helper; then the
 * fragment is asked to redraw.
 */
package com.open.teachermanager.business.message;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.bean.clazz.ClazzIdRequest;
import com.open.teachermanager.factory.bean.message.ReceiveNotify;
import com.open.teachermanager.factory.bean.message.ReceiveNotifyList;
import com.open.teachermanager.factory.bean.message.SendNotifyList;
import com.open.teachermanager.factory.bean.message.SendenNotify;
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

public class MyNotifyPresenter extends MPresenter<MyNotifyFragment> {

    public final int REQUEST_SENDLIST = 1;
    public final int REQUEST_RECEIVELIST = 2;
    /**
     * Set by the fragment, which assigns only the one matching its mode; each factory reads
     * pagerAble at call time, so page changes apply to the next request.
     */
    public OpenLoadMoreDefault<ClazzIdRequest, SendenNotify> loadMoreDefaultSend;
    public OpenLoadMoreDefault<String, ReceiveNotify> loadMoreDefaultReceive;
    private OrderListHelper orderListHelper;

    public MyNotifyPresenter() {
        // Order-list state kept under the key given here and updated from every received page.
        orderListHelper = new OrderListHelper("clazzNoticeMessage");
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        //发送的通知列表
        restartableFirst(REQUEST_SENDLIST, new Func0<Observable<OpenResponse<SendNotifyList>>>() {
            @Override
            public Observable<OpenResponse<SendNotifyList>> call() {
                BaseRequest<PagerAble<ClazzIdRequest>> baseRequest = new BaseRequest<>();
                // The whole pager, including its ClazzIdRequest parameter with the class id,
                // becomes the request params.
                baseRequest.setParams(loadMoreDefaultSend.pagerAble);
                return TApplication.getServerAPI().sendNotifyList(baseRequest);
            }
        }, new NetCallBack<MyNotifyFragment, SendNotifyList>() {
            @Override
            public void callBack(MyNotifyFragment mView, SendNotifyList sendNotifyList) {
                // The helper handles the returned pager before updateList, so the fragment redraws
                // only after the shared list has been processed.
                loadMoreDefaultSend.fixNumAndClear();
                loadMoreDefaultSend.loadMoreFinish(sendNotifyList.getPager());
                mView.updateList();
            }
        }, new BaseToastNetError());
        //收到的通知列表
        restartableFirst(REQUEST_RECEIVELIST, new Func0<Observable<OpenResponse<ReceiveNotifyList>>>() {
            @Override
            public Observable<OpenResponse<ReceiveNotifyList>> call() {
                BaseRequest<PagerAble> baseRequest = new BaseRequest<>();
                baseRequest.setParams(loadMoreDefaultReceive.pagerAble);
                return TApplication.getServerAPI().receiveNotifyList(baseRequest);
            }
        }, new NetCallBack<MyNotifyFragment, ReceiveNotifyList>() {
            @Override
            public void callBack(MyNotifyFragment mView, ReceiveNotifyList notifyList) {
                loadMoreDefaultReceive.fixNumAndClear();
                loadMoreDefaultReceive.loadMoreFinish(notifyList.getPager());
                // Only received pages feed the order-list helper; sent replies skip it.
                orderListHelper.updateMaxOrderList(notifyList);
                mView.updateList();
            }
        }, new BaseToastNetError());
    }

    /**
     * 获取列表
     *
     * @param isSend true 获取发送的通知，false 获取收到的通知
     */
    public void getNotifyList(boolean isSend) {
        if (isSend) {
            start(REQUEST_SENDLIST);
        } else {
            start(REQUEST_RECEIVELIST);
        }
    }

}

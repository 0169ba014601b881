/*
 * Loads four message lists from the server for SignNotifyActivity: the signedNotice, like, comment
 * and system-message endpoints. Each list is registered under its own request id in onCreate and
 * runs when getList starts that id. On success, the callback resets the shared pager, hands it the
 * new page, and records the newest order in that list's own OrderListHelper. It then asks the view
 * to refresh. When a response has a null or empty page, the server time is saved as the newest
 * order instead. mRequest and loadMoreDefault are shared by all four requests, and loadMoreDefault
 * must be set before getList or any callback runs.
 */
package com.open.tpcommon.business.msg;

import android.os.Bundle;

import com.open.tpcommon.basecommon.BaseRequestBean;
import com.open.tpcommon.basecommon.CommonPresenter;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.factory.bean.msg.MsgNotifyBean;
import com.open.tpcommon.factory.bean.msg.MsgNotifyResponse;
import com.open.tpcommon.helpers.OrderListHelper;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAble;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class SignNotifyPresenter extends CommonPresenter<SignNotifyActivity> {
    private String TAG = getClass().getSimpleName();
    /**
     * These ids are passed to start() and pick the restartable registered with the same id in
     * onCreate, so the four values must stay distinct.
     */
    public final int REQUEST_SIGN_NOTIFY_LIST = 99;
    public final int REQUEST_USER_LIKE_LIST = 98;
    public final int REQUEST_USER_COMMENT_LIST = 97;
    public final int REQUEST_SECRETARY_LIST = 96;
    /**
     * Nothing in this class assigns this field, yet getList and every success callback dereference
     * it, so it must be assigned before either runs.
     */
    public OpenLoadMoreDefault<BaseRequestBean, MsgNotifyBean> loadMoreDefault;

    /**
     * There is one helper per list, each built with its own key, so the newest order seen is
     * tracked separately for each of the four lists.
     */
    OrderListHelper signHelper = new OrderListHelper("clazzNoticeMessage");
    OrderListHelper commentHelper = new OrderListHelper("commentMessage");
    OrderListHelper likeHelper = new OrderListHelper("likeMessage");
    OrderListHelper systemHelper = new OrderListHelper("systemMessage");
    /**
     * getList rebuilds this field on every call, and each Func0 reads it only when its request
     * starts, so the body sent is whatever getList built last.
     */
    private BaseRequest<PagerAble> mRequest;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The factory below does not run here; it is only registered, and the call is made when
        // getList invokes start with this id.
        restartableFirst(REQUEST_SIGN_NOTIFY_LIST,
                new Func0<Observable<OpenResponse<MsgNotifyResponse>>>() {
                    @Override
                    public Observable<OpenResponse<MsgNotifyResponse>> call() {
                        // mRequest is read at call time rather than captured at registration,
                        // which is why getList can swap it before each start.
                        return HttpMethods.getInstance().getCommonServerAPI().signedNotice(mRequest);
                    }
                }, new NetCallBack<SignNotifyActivity, MsgNotifyResponse>() {
                    @Override
                    public void callBack(SignNotifyActivity view, MsgNotifyResponse data) {
                        // The pager is cleared first and then handed this page, so after a success
                        // the loader holds only the page just received.
                        loadMoreDefault.fixNumAndClear();
                        loadMoreDefault.loadMoreFinish(data.getPager());
                        // The newest order for the notice list is recorded only in signHelper,
                        // leaving the other three lists' records untouched.
                        signHelper.updateMaxOrderList(data);
                        view.updateList();

                    }

                    @Override
                    public void callBackResponse(SignNotifyActivity signNotifyActivity, OpenResponse<MsgNotifyResponse> msgNotifyResponse) {
                        // The super call runs first so the base response handling still happens.
                        // Unlike callBack, this method sees the whole OpenResponse, which is where
                        // the server time comes from.
                        super.callBackResponse(signNotifyActivity, msgNotifyResponse);
                        if (msgNotifyResponse != null && msgNotifyResponse.getData() != null) {
                            List<MsgNotifyBean> pager = msgNotifyResponse.getData().getPager();
                            // an empty page still records the server time as the newest order
                            if (pager == null || pager.isEmpty()) {
                                signHelper.saveMaxOrderList(msgNotifyResponse.getTime());

                            }
                        }
                    }
                }, new BaseToastNetError());

        // This follows the same pattern as the notice list, but for the like list, with likeHelper
        // holding its newest order.
        restartableFirst(REQUEST_USER_LIKE_LIST,
                new Func0<Observable<OpenResponse<MsgNotifyResponse>>>() {
                    @Override
                    public Observable<OpenResponse<MsgNotifyResponse>> call() {
                        return HttpMethods.getInstance().getCommonServerAPI().getUserlikeList(mRequest);
                    }
                }, new NetCallBack<SignNotifyActivity, MsgNotifyResponse>() {
                    @Override
                    public void callBack(SignNotifyActivity view, MsgNotifyResponse data) {
                        loadMoreDefault.fixNumAndClear();
                        loadMoreDefault.loadMoreFinish(data.getPager());
                        likeHelper.updateMaxOrderList(data);
                        view.updateList();

                    }

                    @Override
                    public void callBackResponse(SignNotifyActivity signNotifyActivity, OpenResponse<MsgNotifyResponse> msgNotifyResponse) {
                        super.callBackResponse(signNotifyActivity, msgNotifyResponse);
                        if (msgNotifyResponse != null && msgNotifyResponse.getData() != null) {
                            List<MsgNotifyBean> pager = msgNotifyResponse.getData().getPager();
                            if (pager == null || pager.isEmpty()) {
                                // With no items to take an order from, the response time stands in
                                // as the like list's newest order.
                                likeHelper.saveMaxOrderList(msgNotifyResponse.getTime());

                            }
                        }
                    }
                }, new BaseToastNetError());


        // This follows the same pattern for the comment list, with commentHelper holding its
        // newest order.
        restartableFirst(REQUEST_USER_COMMENT_LIST,
                new Func0<Observable<OpenResponse<MsgNotifyResponse>>>() {
                    @Override
                    public Observable<OpenResponse<MsgNotifyResponse>> call() {
                        return HttpMethods.getInstance().getCommonServerAPI().getUserCommentList(mRequest);
                    }
                }, new NetCallBack<SignNotifyActivity, MsgNotifyResponse>() {
                    @Override
                    public void callBack(SignNotifyActivity view, MsgNotifyResponse data) {
                        loadMoreDefault.fixNumAndClear();
                        loadMoreDefault.loadMoreFinish(data.getPager());
                        commentHelper.updateMaxOrderList(data);
                        view.updateList();
                    }

                    @Override
                    public void callBackResponse(SignNotifyActivity signNotifyActivity, OpenResponse<MsgNotifyResponse> msgNotifyResponse) {
                        super.callBackResponse(signNotifyActivity, msgNotifyResponse);
                        if (msgNotifyResponse != null && msgNotifyResponse.getData() != null) {
                            List<MsgNotifyBean> pager = msgNotifyResponse.getData().getPager();
                            if (pager == null || pager.isEmpty()) {
                                commentHelper.saveMaxOrderList(msgNotifyResponse.getTime());

                            }
                        }
                    }
                }, new BaseToastNetError());


        // This follows the same pattern for the system-message list, with systemHelper holding its
        // newest order.
        restartableFirst(REQUEST_SECRETARY_LIST,
                new Func0<Observable<OpenResponse<MsgNotifyResponse>>>() {
                    @Override
                    public Observable<OpenResponse<MsgNotifyResponse>> call() {
                        return HttpMethods.getInstance().getCommonServerAPI().getSystemMsg(mRequest);
                    }
                }, new NetCallBack<SignNotifyActivity, MsgNotifyResponse>() {
                    @Override
                    public void callBack(SignNotifyActivity view, MsgNotifyResponse data) {
                        loadMoreDefault.fixNumAndClear();
                        loadMoreDefault.loadMoreFinish(data.getPager());
                        systemHelper.updateMaxOrderList(data);
                        view.updateList();
                    }

                    @Override
                    public void callBackResponse(SignNotifyActivity signNotifyActivity, OpenResponse<MsgNotifyResponse> msgNotifyResponse) {
                        super.callBackResponse(signNotifyActivity, msgNotifyResponse);
                        if (msgNotifyResponse != null && msgNotifyResponse.getData() != null) {
                            List<MsgNotifyBean> pager = msgNotifyResponse.getData().getPager();
                            if (pager == null || pager.isEmpty()) {
                                systemHelper.saveMaxOrderList(msgNotifyResponse.getTime());

                            }
                        }
                    }
                }, new BaseToastNetError());


    }

    /**
     * request_id should be one of the four ids above. A fresh request wraps the loader's pager,
     * whose paging values become the request params, and then the matching restartable is started.
     */
    public void getList(int request_id) {
        mRequest = new BaseRequest<>();
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        // The param is a new, empty BaseRequestBean, so nothing but the pager's own fields is
        // sent.
        loadMoreDefault.pagerAble.setParam(baseRequestBean);
        mRequest.setParams(loadMoreDefault.pagerAble);
        start(request_id);
    }

}

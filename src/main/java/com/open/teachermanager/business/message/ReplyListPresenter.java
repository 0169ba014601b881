/*
 * Loads pages of received comments or likes for ReplyListActivity. The isParise flag, set by the
 * activity, selects both the endpoint and the OrderListHelper key, "likeMessage" or
 * "commentMessage". After each successful page, the loader updates from the response pager and the
 * helper records the response's order values before the activity redraws.
 */
package com.open.teachermanager.business.message;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.ToUserIDRequest;
import com.open.tpcommon.factory.bean.speak.Reply;
import com.open.tpcommon.factory.bean.speak.ReplyListBean;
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

public class ReplyListPresenter extends MPresenter<ReplyListActivity> {

    public final int REQUEST_LIST = 1;
    public OpenLoadMoreDefault<ToUserIDRequest, Reply> loadMoreDefault;
    private OrderListHelper helper;
    /**
     * Set by the activity before the first request; it is read on every request to pick between
     * the like and comment endpoints.
     */
    public boolean isParise;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        restartableFirst(REQUEST_LIST, new Func0<Observable<OpenResponse<ReplyListBean>>>() {
            @Override
            public Observable<OpenResponse<ReplyListBean>> call() {
                BaseRequest<PagerAble<ToUserIDRequest>> request = new BaseRequest();
                request.setParams(loadMoreDefault.pagerAble);
                // The helper is created only on the first request, so its key stays fixed even if
                // isParise changes later.
                if (helper == null)
                    helper = new OrderListHelper(isParise?"likeMessage":"commentMessage");
                if (isParise)
                    return TApplication.getServerAPI().getMessageLike(request);
                return TApplication.getServerAPI().getMessageComment(request);

            }
        }, new NetCallBack<ReplyListActivity, ReplyListBean>() {
            @Override
            public void callBack(ReplyListActivity layout, ReplyListBean bean) {
                // Runs only on success; errors fall to the default toast handler and updateList is
                // not called.
                loadMoreDefault.fixNumAndClear();
                loadMoreDefault.loadMoreFinish(bean.getPager());
                helper.updateMaxOrderList(bean);
                layout.updateList();
            }
        }, new BaseToastNetError<ReplyListActivity>());
    }


    public void getSpeakList() {
        // Each call rebuilds the param from the logged-in user's id, while the page number comes
        // from loadMoreDefault's pager, which refresh resets to 1.
        loadMoreDefault.pagerAble.setParam(new ToUserIDRequest(TApplication.getInstance().request.getUserId()));
        start(REQUEST_LIST);
    }
}

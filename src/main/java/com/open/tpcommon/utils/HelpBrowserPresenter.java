/*
 * Sends one click-record request for a help guide and hands the result back to its activity.
 * onCreate registers the request factory under REQUEST_HELP_ADD_CLICK. guideAddClick later fills
 * mRequest and starts that id. The factory reads mRequest only when it runs, so the request must
 * be built before start is called. Successful responses pass their introcor part to onSecceed, and
 * failures go to BaseToastNetError.
 */
package com.open.tpcommon.utils;

import android.os.Bundle;

import com.open.tpcommon.basecommon.BaseRequestBean;
import com.open.tpcommon.basecommon.CommonPresenter;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.factory.bean.IntrocorRespons;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.Observable;
import rx.functions.Func0;

public class HelpBrowserPresenter extends CommonPresenter<HelpBrowserActivity> {

    /**
     * Written by guideAddClick and read later by the registered factory.
     */
    private BaseRequest<BaseRequestBean> mRequest;

    private static final int REQUEST_HELP_ADD_CLICK = 4;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_HELP_ADD_CLICK,
                new Func0<Observable<OpenResponse<IntrocorRespons>>>() {
                    @Override
                    public Observable<OpenResponse<IntrocorRespons>> call() {
                        // Reads the current mRequest at call time, not at registration time.
                        return HttpMethods.getInstance().getCommonServerAPI().guideAddClick(mRequest);
                    }
                },
                new NetCallBack<HelpBrowserActivity, IntrocorRespons>() {
                    @Override
                    public void callBack(HelpBrowserActivity helpBrowserActivity, IntrocorRespons introcorRespons) {
                        helpBrowserActivity.onSecceed(introcorRespons.getIntrocor());
                    }
                },
                new BaseToastNetError());
    }

    public void guideAddClick(long id){
        mRequest = new BaseRequest<BaseRequestBean>();
        BaseRequestBean mBean = new BaseRequestBean();
        // The guide id travels as the request's identification value.
        mBean.setIdentification(id);
        mRequest.setParams(mBean);
        start(REQUEST_HELP_ADD_CLICK);
    }
}

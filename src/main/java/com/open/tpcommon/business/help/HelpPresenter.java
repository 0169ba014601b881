/*
 * Loads the help-guide list for HelpActivity and can report a click on a guide. Each public method
 * builds a fresh request into the shared mRequest and starts the matching restartable registered
 * in onCreate, whose factory reads mRequest when it runs. A non-null list goes back to the
 * activity's onSucceed, the click report does nothing with its response, and both show network
 * errors through BaseToastNetError.
 */
package com.open.tpcommon.business.help;

import android.os.Bundle;

import com.open.tpcommon.basecommon.BaseRequestBean;
import com.open.tpcommon.basecommon.CommonPresenter;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.factory.bean.IntrocorRespons;
import com.open.tpcommon.factory.bean.UserguideBean;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class HelpPresenter extends CommonPresenter<HelpActivity> {

    /**
     * Shared by both requests; whichever public method ran last decides the body that either
     * factory sends.
     */
    private BaseRequest<BaseRequestBean> mRequest;
    /**
     * Ids keying the two restartables in onCreate; the start calls below must pass the same
     * values.
     */
    private static final int REQUEST_HELP_LIST = 3;
    private static final int REQUEST_HELP_ADD_CLICK = 4;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        /**
         * 请求帮助列表
         */
        restartableFirst(REQUEST_HELP_LIST, new Func0<Observable<OpenResponse<List<UserguideBean>>>>() {
            @Override
            public Observable<OpenResponse<List<UserguideBean>>> call() {
                return HttpMethods.getInstance().getCommonServerAPI()
                        .userguide(mRequest);
            }
        }, new NetCallBack<HelpActivity, List<UserguideBean>>() {
            @Override
            public void callBack(HelpActivity activity, List<UserguideBean> data) {
                // A null list is dropped, so the activity keeps whatever it is already showing.
                if (data != null) {
                    activity.onSucceed(data);
                }
            }
        }, new BaseToastNetError());

        restartableFirst(REQUEST_HELP_ADD_CLICK, new Func0<Observable<OpenResponse<IntrocorRespons>>>() {
            @Override
            public Observable<OpenResponse<IntrocorRespons>> call() {
                return HttpMethods.getInstance().getCommonServerAPI().guideAddClick(mRequest);
            }
        }, new NetCompleteBack<HelpActivity>() {
            @Override
            public void onComplete(HelpActivity activity, OpenResponse response) {
            }
        }, new BaseToastNetError());
    }

    /**
     * 帮助列表
     */
    public void userguide() {
        // The params bean gets no fields set here, so the list request goes out with a default
        // body.
        mRequest = new BaseRequest<>();
        BaseRequestBean bean = new BaseRequestBean();
        mRequest.setParams(bean);
        start(REQUEST_HELP_LIST);
    }

    /**
     * 帮助列表添加点击
     */
    public void guideAddClick(long pid) {
        mRequest = new BaseRequest<>();
        BaseRequestBean bean = new BaseRequestBean();
        // pid is sent as the identification of the clicked guide.
        bean.setIdentification(pid);
        mRequest.setParams(bean);
        start(REQUEST_HELP_ADD_CLICK);
    }
}

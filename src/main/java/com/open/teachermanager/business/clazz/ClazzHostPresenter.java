/*
 * Loads class home data and the new-speak count for ClazzHostActivity through two restartable
 * requests registered in onCreate. getClazzMain and getCrowdPoint each fill a long-lived
 * BaseRequest and then start their id. The factories read those shared objects when they run, so
 * parameters must be set before start. Home data goes to updateView, and a failure shows a toast
 * and closes the activity. The count goes to updatePoint, and a failure there only shows a toast.
 */
package com.open.teachermanager.business.clazz;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.bean.clazz.ClazzIdRequest;
import com.open.tpcommon.factory.bean.ClazzHostBean;
import com.open.tpcommon.factory.bean.speak.SpeakNewCountRequest;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.Observable;
import rx.functions.Func0;

public class ClazzHostPresenter extends MPresenter<ClazzHostActivity> {

    /**
     * The two ids must stay distinct within this presenter: 2 loads the home data and 3 loads the
     * count.
     */
    public final int REQUEST_HOST = 2;
    public final int REQUEST_POINT = 3;

    /**
     * Created once and reused; each call replaces its params, so the most recent class id is the
     * one sent.
     */
    private BaseRequest<ClazzIdRequest> baseRequest = new BaseRequest<>();
    private BaseRequest<SpeakNewCountRequest> speakNewCountRequestBaseRequest = new BaseRequest<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

         restartableFirst(REQUEST_HOST, new Func0<Observable<OpenResponse<ClazzHostBean>>>() {
                    @Override
                    public Observable<OpenResponse<ClazzHostBean>> call() {
                        return TApplication.getServerAPI().getClazzMain(baseRequest);
                    }
                },
                new NetCallBack<ClazzHostActivity, ClazzHostBean>() {
                    @Override
                    public void callBack(ClazzHostActivity activity, ClazzHostBean bean) {
                        activity.updateView(bean);
                    }


                }, new BaseToastNetError<ClazzHostActivity>(){
                     @Override
                     public void call(ClazzHostActivity activity, Throwable e) {
                         super.call(activity, e);
                         activity.finish();
                     }
                 });

        restartableFirst(REQUEST_POINT,
                new Func0<Observable<OpenResponse<Integer>>>() {
                    @Override
                    public Observable<OpenResponse<Integer>> call() {
                        return TApplication.getServerAPI().getNewSpeakNewCount(speakNewCountRequestBaseRequest);
                    }
                },
                new NetCallBack<ClazzHostActivity, Integer>() {

                    @Override
                    public void callBack(ClazzHostActivity activity, Integer data) {
                        activity.updatePoint(data);
                    }
                }, new BaseToastNetError<>());
    }

    public void getClazzMain(long clazzId) {
        ClazzIdRequest request = new ClazzIdRequest();
        request.setClazzId(clazzId);
        baseRequest.setParams(request);
        start(REQUEST_HOST);
    }

    /**
     * crowdId and orderList are passed unchanged into the count request.
     */
    public void getCrowdPoint(long crowdId, long orderList) {
        SpeakNewCountRequest request = new SpeakNewCountRequest();
        request.setCrowdId(crowdId);
        request.setOrderList(orderList);
        speakNewCountRequestBaseRequest.setParams(request);
        start(REQUEST_POINT);
    }
}

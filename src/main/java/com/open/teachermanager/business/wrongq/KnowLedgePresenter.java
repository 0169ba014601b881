/*
 * Fetches the knowledge points of a course and study section for SelectKnowLedgeActivity.
 * getKnowLedge stores the parameters in the shared baseRequest and starts REQUEST_HOST, and the
 * registered factory sends that request. A non-null list goes to updateView, while a null list
 * shows a toast that the list is empty. A failed request shows the error toast and closes the
 * activity.
 */
package com.open.teachermanager.business.wrongq;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.bean.clazz.KnowLedgeRequest;
import com.open.teachermanager.factory.bean.wrongq.KnowLedgeResponse;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.KnowLedgeEntity;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class KnowLedgePresenter extends MPresenter<SelectKnowLedgeActivity> {
    public final int REQUEST_HOST = 2;
    /**
     * One request object lives as long as the presenter; each getKnowLedge call replaces its
     * params.
     */
    private BaseRequest<KnowLedgeRequest> baseRequest = new BaseRequest<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restartableFirst(REQUEST_HOST, new Func0<Observable<OpenResponse<KnowLedgeResponse>>>() {
            @Override
            public Observable<OpenResponse<KnowLedgeResponse>> call() {
                return TApplication.getServerAPI().getKnowledgePoint(baseRequest);
            }
        }, new NetCallBack<SelectKnowLedgeActivity, KnowLedgeResponse>() {
            @Override
            public void callBack(SelectKnowLedgeActivity selectKnowLedgeActivity, KnowLedgeResponse data) {
                List<KnowLedgeEntity> knowLedgePoints = data.knowledgePoints;
                if (knowLedgePoints != null) {
                    selectKnowLedgeActivity.updateView(data.knowledgePoints);
                } else {
                    TApplication.getInstance().showToast("知识点列表为空");
                }
            }
        }, new BaseToastNetError<SelectKnowLedgeActivity>() {
            @Override
            public void call(SelectKnowLedgeActivity selectKnowLedgeActivity, Throwable error) {
                super.call(selectKnowLedgeActivity, error);
                // After the default error toast, the selection screen is closed instead of staying
                // empty.
                selectKnowLedgeActivity.finish();
            }
        });
    }

    public void getKnowLedge(String courseId, int id) {
        KnowLedgeRequest knowLedgeRequest = new KnowLedgeRequest();
        knowLedgeRequest.setCourseId(courseId);
        knowLedgeRequest.setStudySectionId(id);
        // Params are set before start because the factory reads baseRequest when it runs.
        baseRequest.setParams(knowLedgeRequest);
        start(REQUEST_HOST);
    }
}

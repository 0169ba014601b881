/*
 * Fetches the tutorial video list and reports view counts for the screen it is attached to. Both
 * network calls are registered once in onCreate and run only when start is called with their id.
 * Each public method first sets the shared request field and then starts its call, which reads
 * that field at the moment it runs. A successful list is handed to
 * UseTeachingActivity.loadVideoListSucess; the view-count call ignores its result.
 */
package com.open.teachermanager.business.main;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.bean.UseTeachEntity;
import com.open.tpcommon.factory.bean.IdentificationOnly;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import java.util.List;

import rx.Observable;
import rx.functions.Func0;

/**
 * VIDEO_LIST and ADD are the restartable ids, both registered in onCreate.
 */
public class UseTeachingPresenter extends MPresenter<UseTeachingActivity> {
    private static int VIDEO_LIST=2;
    private static int ADD=1;
    /**
     * Shared by both calls; the most recent getVideoList or addViewCount replaces it, so a call
     * that starts later sends whatever request was set last.
     */
    BaseRequest<IdentificationOnly> request;
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(VIDEO_LIST, new Func0<Observable<OpenResponse<List<UseTeachEntity>>>>() {
            @Override
            public Observable<OpenResponse<List<UseTeachEntity>>> call() {
                // Reads request when the call runs, not when it is registered, so it uses the
                // value set just before start.
                return TApplication.getServerAPI().videoList(request);
            }
        }, new NetCallBack<UseTeachingActivity, List<UseTeachEntity>>() {
            @Override
            public void callBack(UseTeachingActivity activity, List<UseTeachEntity> bean) {
                activity.loadVideoListSucess(bean);
            }
        }, new BaseToastNetError());

        restartableFirst(ADD, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                // Errors from the view-count call go to BaseToastNetError; a successful response
                // is ignored by the empty onComplete below.
                return TApplication.getServerAPI().addVideoCount(request);
            }
        }, new NetCompleteBack<UseTeachingActivity>() {
            @Override
            public void onComplete(UseTeachingActivity activity, OpenResponse response) {
            }
        }, new BaseToastNetError());
    }

    /**
     * Wraps clazzid in IdentificationOnly as the request parameters, then runs the ADD call
     * registered in onCreate.
     */
    public void addViewCount(long clazzid) {
        request=new BaseRequest<>();
        IdentificationOnly identificationOnly=new IdentificationOnly(clazzid);
        request.setParams(identificationOnly);
        start(ADD);
    }

    public void getVideoList() {
        // Sends a request with no parameters set.
        request=new BaseRequest<>();
        start(VIDEO_LIST);
    }
}

/*
 * Reports a video view to the server. onCreate registers a restartable request under the id ADD,
 * whose factory calls addVideoCount with the current request field. addViewCount builds that
 * request from an identification number and starts it, so it must be called after onCreate has
 * run.
 */
package com.open.teachermanager.business.main;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.tpcommon.factory.bean.IdentificationOnly;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.Observable;
import rx.functions.Func0;

public class MediaPlayerPresenter extends MPresenter<OBLMediaPlayer> {

    private static int ADD=1;

    BaseRequest<IdentificationOnly> request;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        restartableFirst(ADD, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                // The field is read when the factory runs, not when it is registered, so each
                // start sends the request that was built most recently.
                return TApplication.getServerAPI().addVideoCount(request);
            }
        }, new NetCompleteBack<OBLMediaPlayer>() {

            @Override
            public void onComplete(OBLMediaPlayer view, OpenResponse response) {

            }
        },new BaseToastNetError());

    }

    public void addViewCount(long identification) {

        request = new BaseRequest<>();
        IdentificationOnly requestEntity=new IdentificationOnly(identification);
        request.setParams(requestEntity);
        start(ADD);

    }
}

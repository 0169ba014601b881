/*
 * Adds one to a video's view count on the server. addViewCount wraps the id in a new request and
 * starts the restartable registered in onCreate, whose factory sends that request. The response is
 * ignored by the empty completion callback, and network errors go to BaseToastNetError.
 */
package com.open.tpcommon.business.play;

import android.os.Bundle;

import com.open.tpcommon.basecommon.CommonPresenter;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.factory.bean.IdentificationOnly;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.Observable;
import rx.functions.Func0;

public class PlayerPresenter extends CommonPresenter<PlayerActivity> {

    private static int ADD = 1;
    /**
     * The ADD factory reads this field only when it runs, so addViewCount must assign it before
     * start(ADD). Each call replaces it with a new request.
     */
    private BaseRequest<IdentificationOnly> request;//视频相关请求

    @Override protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(ADD, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return HttpMethods.getInstance().getCommonServerAPI().addVideoCount(request);
            }
        }, new NetCompleteBack<PlayerActivity>() {
            @Override
            public void onComplete(PlayerActivity playerActivity, OpenResponse openResponse) {

            }
        }, new BaseToastNetError());
    }

    public void addViewCount(long id) {
        request=new BaseRequest<>();
        IdentificationOnly only=new IdentificationOnly(id);
        request.setParams(only);
        start(ADD);
    }
}

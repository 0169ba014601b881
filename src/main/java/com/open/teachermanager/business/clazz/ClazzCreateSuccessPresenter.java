/*
 * Sends the join-class request for ClazzCreateSuccessActivity. joinClzz stores the class id and
 * real name in the baseRequest field and starts the restartable registered in onCreate. That
 * restartable's factory reads the field when it runs, so the field must be set before start. On
 * success it calls the activity's joinSuccess; errors go to BaseToastNetError as a toast.
 */
package com.open.teachermanager.business.clazz;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.bean.clazz.JoinClazzRequest;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.Observable;
import rx.functions.Func0;

public class ClazzCreateSuccessPresenter extends MPresenter<ClazzCreateSuccessActivity> {

    public final int REQUEST_JOIN = 2;

    /**
     * Replaced on every joinClzz call; the factory sends whatever this field holds when the
     * request starts.
     */
    private BaseRequest<JoinClazzRequest> baseRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers the join call under REQUEST_JOIN; joinClzz later triggers it with start.
        restartableFirst(REQUEST_JOIN,
                new Func0<Observable<OpenResponse>>() {
                    @Override
                    public Observable<OpenResponse> call() {
                        return TApplication.getServerAPI().joinClazz(baseRequest);
                    }
                },
                new NetCompleteBack<ClazzCreateSuccessActivity>() {
                    @Override
                    public void onComplete(ClazzCreateSuccessActivity activity, OpenResponse openResponse) {
                        activity.joinSuccess();
                    }
                }, new BaseToastNetError());
    }

    public void joinClzz(long clazzId, String remarkName) {
        JoinClazzRequest joinclazzRequest = new JoinClazzRequest();
        joinclazzRequest.setClazzId(clazzId);
        joinclazzRequest.setUserRemarkName(remarkName);

        baseRequest = new BaseRequest<>();
        baseRequest.setParams(joinclazzRequest);
        start(REQUEST_JOIN);
    }
}

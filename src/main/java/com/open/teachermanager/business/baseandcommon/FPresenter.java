/*
 * Runs a restartable network request under an id and hands each response straight to a callback,
 * with network errors shown as toasts by BaseToastNetError.
 */
package com.open.teachermanager.business.baseandcommon;

import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

@Deprecated
public class FPresenter<View> extends MPresenter<View> {

    /**
     * restartableFirst ties the request to the id, and onComplete passes the response to onNext
     * synchronously through Observable.just.
     */
    protected void addFreeRequest(int id, Func0<Observable<OpenResponse>> work, Action1<OpenResponse> onNext) {
        restartableFirst(id, work, new NetCompleteBack<View>() {
                    @Override
                    public void onComplete(View view, OpenResponse openResponse) {
                        Observable.just(openResponse).subscribe(onNext);
                    }
                },
                new BaseToastNetError());
    }

}

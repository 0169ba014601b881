/*
 * Sends the two class-profile updates, the class remark name and the user's nickname in the class,
 * to the server API. onCreate registers one restartable request per update, keyed 2 and 3. Each
 * request's factory reads a request field that the matching update method fills just before
 * calling start with that id. Both success callbacks show a toast, set RESULT_OK and finish the
 * activity, and errors go to BaseToastNetError.
 */
package com.open.teachermanager.business.clazz;

import android.app.Activity;
import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.bean.clazz.UpdateRemarkRequset;
import com.open.teachermanager.factory.bean.clazz.UpdateUserNikeRequset;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.Observable;
import rx.functions.Func0;

public class ModifyClazzMyInfoPresenter extends MPresenter<ModifyClazzMyInfoActivity> {
    /**
     * The two ids only tell the registered requests apart, so they must differ within this
     * presenter.
     */
    public final int REQUEST_UPDATEREMARKE_NAME = 2;
    public final int REQUEST_UPDATERNIKE_NAME = 3;
    /**
     * Replaced on each updateRemarkeName call, and read by the factory when request 2 starts.
     */
    private BaseRequest<UpdateRemarkRequset> baseRequest;
    /**
     * Replaced on each updateUserNikeName call, and read by the factory when request 3 starts.
     */
    private BaseRequest<UpdateUserNikeRequset> updateUserNikeRequsetBaseRequest;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The factory reads baseRequest when the request is built, so the value it sends is
        // whatever updateRemarkeName stored last.
        restartableFirst(REQUEST_UPDATEREMARKE_NAME, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return TApplication.getServerAPI().updateClazzRemarkeName(baseRequest);
            }
        }, new NetCompleteBack<ModifyClazzMyInfoActivity>() {
            @Override
            public void onComplete(ModifyClazzMyInfoActivity ModifyClazzMyInfoActivity, OpenResponse openResponse) {
                // The callback receives the activity as a parameter instead of keeping its own
                // reference to it.
                ModifyClazzMyInfoActivity.showToast("修改成功");
                ModifyClazzMyInfoActivity.setResult(Activity.RESULT_OK);
                ModifyClazzMyInfoActivity.finish();
            }
        }, new BaseToastNetError());

        restartableFirst(REQUEST_UPDATERNIKE_NAME, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return TApplication.getServerAPI().updateUserNickName(updateUserNikeRequsetBaseRequest);
            }
        }, new NetCompleteBack<ModifyClazzMyInfoActivity>() {
            @Override
            public void onComplete(ModifyClazzMyInfoActivity ModifyClazzMyInfoActivity, OpenResponse openResponse) {
                ModifyClazzMyInfoActivity.showToast("修改成功");
                ModifyClazzMyInfoActivity.setResult(Activity.RESULT_OK);
                ModifyClazzMyInfoActivity.finish();
            }
        }, new BaseToastNetError());

    }

    /**
     * Wraps the class id and the new remark name in a BaseRequest, stores it where the factory
     * reads it, then starts request 2. The field must be set before start.
     */
    public void updateRemarkeName(long clazzId,String name){
        baseRequest = new BaseRequest<UpdateRemarkRequset>();
        UpdateRemarkRequset updateRemarkRequset= new UpdateRemarkRequset();
        updateRemarkRequset.setClazzId(clazzId);
        updateRemarkRequset.setClazzRemarkName(name);
        baseRequest.setParams(updateRemarkRequset);
        start(REQUEST_UPDATEREMARKE_NAME);
    }

    /**
     * The same flow as updateRemarkeName, but it fills the nickname request and starts request 3.
     */
    public void updateUserNikeName(long clazzId,String nick){
        updateUserNikeRequsetBaseRequest= new BaseRequest<UpdateUserNikeRequset>();
        UpdateUserNikeRequset updateUserNikeRequset= new UpdateUserNikeRequset();
        updateUserNikeRequset.setClazzId(clazzId);
        updateUserNikeRequset.setUserNickName(nick);
        updateUserNikeRequsetBaseRequest.setParams(updateUserNikeRequset);
        start(REQUEST_UPDATERNIKE_NAME);
    }
}

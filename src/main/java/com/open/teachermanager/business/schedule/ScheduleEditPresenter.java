/*
 * Runs the edit screen's two network calls as restartable requests. One loads a user's weekly
 * lesson list into ScheduleEditActivity.update; the other saves the week with an operation code.
 * Each public method first builds its request object in a field and then starts the request, and
 * the request factory reads that field when it runs. A successful save shows a toast, sets
 * RESULT_OK and finishes the screen, while failures go to BaseToastNetError.
 */
package com.open.teachermanager.business.schedule;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.bean.SaveScheduleRequest;
import com.open.teachermanager.factory.bean.schedule.ScheduleTeachRequest;
import com.open.teachermanager.factory.bean.schedule.ScheuleTeachResponse;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.Observable;
import rx.functions.Func0;

public class ScheduleEditPresenter extends MPresenter<ScheduleEditActivity> {

    /**
     * Filled by getScheduleList just before REQUEST_LIST starts; the request factory reads it.
     */
    private ScheduleTeachRequest teachRequest;

    private SaveScheduleRequest saveRequest;

    /**
     * Set by ScheduleEditActivity from its intent; when true, saves go to the manager endpoint.
     */
    public boolean isManager;

    public final int REQUEST_LIST = 1;

    public final int REQUEST_SAVE_TEACHE = 2;

    public final int REQUEST_SAVE_LOAD = 3;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Registered in onCreate so that both ids exist before start is called for them.
        restartableFirst(REQUEST_LIST, new Func0<Observable<OpenResponse<ScheuleTeachResponse>>>() {
            @Override
            public Observable<OpenResponse<ScheuleTeachResponse>> call() {
                BaseRequest<ScheduleTeachRequest> req = new BaseRequest<ScheduleTeachRequest>();
                req.setParams(teachRequest);
                return TApplication.getServerAPI().getScheduleTeachList(req);
            }
        }, new NetCallBack<ScheduleEditActivity, ScheuleTeachResponse>() {
            @Override
            public void callBack(ScheduleEditActivity scheduleFragment, ScheuleTeachResponse response) {
                Log.i("onion", "response" + response);
                scheduleFragment.update(response.getSyllabus());
            }
        }, new BaseToastNetError());

        // The endpoint is chosen when the request runs, so isManager must already be set when
        // saveTeach is called.
        restartableFirst(REQUEST_SAVE_TEACHE, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                BaseRequest<SaveScheduleRequest> baseRequest = new BaseRequest<SaveScheduleRequest>();
                baseRequest.setParams(saveRequest);
                if (isManager) {
                    return TApplication.getServerAPI().saveManagerSchedule(baseRequest);
                }
                return TApplication.getServerAPI().saveSchedule(baseRequest);
            }
        }, new NetCompleteBack<ScheduleEditActivity>() {
            @Override
            public void onComplete(ScheduleEditActivity scheduleEditActivity, OpenResponse t) {
                Log.i("onion", "t" + t);
                TApplication.getInstance().showToast("保存成功");
                scheduleEditActivity.setResult(Activity.RESULT_OK);
                scheduleEditActivity.finish();
            }
        }, new BaseToastNetError());
    }

    public void getScheduleList(long startDate, long endDate) {
        teachRequest = new ScheduleTeachRequest();
        teachRequest.setUserId(TApplication.getInstance().request.getUserId());
        teachRequest.setStartDate(startDate);
        teachRequest.setEndDate(endDate);
        start(REQUEST_LIST);
    }

    /**
     * Passes operation through unchanged; the edit screen sends 1 or 2 from its save dialog.
     */
    public void saveTeach(long startDate, long endDate, int operation) {
        saveRequest = new SaveScheduleRequest();
        saveRequest.setUserId(TApplication.getInstance().request.getUserId());
        saveRequest.setStartDate(startDate);
        saveRequest.setEndDate(endDate);
        saveRequest.setOperation(operation);
        start(REQUEST_SAVE_TEACHE);
    }
}

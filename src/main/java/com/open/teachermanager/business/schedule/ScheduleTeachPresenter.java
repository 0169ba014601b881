/*
 * Loads a user's schedule for a date range from one of two server endpoints, a teaching list or a
 * manager list, and passes each result to ScheduleFragment.update. Each public method registers
 * its request with the base presenter once, then builds a fresh ScheduleTeachRequest from the
 * stored user id and the given dates, and starts the request under its id. The registered
 * factories read the request field when they run, not when they are registered. That is why the
 * field is assigned before start is called. Both requests ask for cached data first, and that data
 * also goes to update when it exists.
 */
package com.open.teachermanager.business.schedule;

import android.os.Bundle;
import android.util.Log;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.bean.schedule.ScheduleTeachRequest;
import com.open.teachermanager.factory.bean.schedule.ScheuleTeachResponse;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.CacheAble;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.Observable;
import rx.functions.Action2;
import rx.functions.Func0;

public class ScheduleTeachPresenter extends MPresenter<ScheduleFragment> {
    /**
     * Start ids shared by restartableFirst and start; each id pairs one registration with one
     * endpoint.
     */
    public final int REQUEST_LIST = 1;
    public final int REQUEST_MANAGER_LIST = 2;
    private boolean isRegist;
    private boolean isManagerRegist;
    /**
     * Read by the REQUEST_LIST factory when it runs; replaced, not mutated, on every
     * getScheduleList call.
     */
    private ScheduleTeachRequest teachRequest;
    private ScheduleTeachRequest managerRequest;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    public void getScheduleList(long startDate, long endDate) {
        // isRegist covers only this list; getManagerList keeps its own flag, so each start id
        // has a restartable behind it whichever method runs first.
        if (!isRegist) {
            restartableFirst(REQUEST_LIST, new Func0<Observable<OpenResponse<ScheuleTeachResponse>>>() {
                @Override
                public Observable<OpenResponse<ScheuleTeachResponse>> call() {
                    BaseRequest request = new BaseRequest();
                    request.setParams(teachRequest);
                    return TApplication.getServerAPI().getScheduleTeachList(request);
                }
            }, new NetCallBack<ScheduleFragment, ScheuleTeachResponse>() {
                @Override
                public void callBack(ScheduleFragment view, ScheuleTeachResponse response) {
                    Log.i("onion", "response" + response);
                    view.update(response);
                }
            }, new BaseToastNetError(), CacheAble.CacheType.Before, new Action2<ScheduleFragment, OpenResponse>() {
                @Override
                public void call(ScheduleFragment view, OpenResponse response) {
                    Log.i("onion", "onCache" + response);
                    if (response != null) {
                        view.update((ScheuleTeachResponse) response.parseBean(ScheuleTeachResponse.class));
                    }
                }
            });
            isRegist=true;
        }

        // Built after registration and before start so the factory sees these dates; calling once
        // with one week's bounds and then with the next week's sends the second range, because the
        // field is replaced first.
        teachRequest = new ScheduleTeachRequest();
        teachRequest.setUserId(TApplication.getInstance().request.getUserId());
        teachRequest.setStartDate(startDate);
        teachRequest.setEndDate(endDate);
        start(REQUEST_LIST);
    }

    public void getManagerList(long startDate, long endDate) {
        if (!isManagerRegist) {
            restartableFirst(REQUEST_MANAGER_LIST, new Func0<Observable<OpenResponse<ScheuleTeachResponse>>>() {
                @Override
                public Observable<OpenResponse<ScheuleTeachResponse>> call() {
                    BaseRequest request = new BaseRequest();
                    request.setParams(managerRequest);
                    return TApplication.getServerAPI().getScheduleManagerList(request);
                }
            }, new NetCallBack<ScheduleFragment, ScheuleTeachResponse>() {
                @Override
                public void callBack(ScheduleFragment view, ScheuleTeachResponse response) {
                    Log.i("onion", "response" + response);
                    view.update(response);
                }
            }, new BaseToastNetError(), CacheAble.CacheType.Before, new Action2<ScheduleFragment, OpenResponse>() {
                @Override
                public void call(ScheduleFragment view, OpenResponse response) {
                    if(response!=null)
                    view.update((ScheuleTeachResponse) response.parseBean(ScheuleTeachResponse.class));
                }
            });
            isManagerRegist=true;
        }

        // Same order as in getScheduleList: the manager factory reads managerRequest, so it is
        // filled before start(REQUEST_MANAGER_LIST).
        managerRequest = new ScheduleTeachRequest();
        managerRequest.setUserId(TApplication.getInstance().request.getUserId());
        managerRequest.setStartDate(startDate);
        managerRequest.setEndDate(endDate);
        start(REQUEST_MANAGER_LIST);
    }
}

/*
 * Fetches a class's schedule entries and its time settings from the server for
 * ClazzScheduleActivity. Both requests are registered in onCreate and share one BaseRequest; each
 * getter writes the class id into it and starts its request. Success callbacks pass the beans to
 * the activity, and errors become toasts through BaseToastNetError.
 */
package com.open.teachermanager.business.schedule;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.bean.clazz.ClazzIdRequest;
import com.open.teachermanager.factory.bean.schedule.SchedlueTimeBean;
import com.open.teachermanager.factory.bean.schedule.ScheuleTeachResponse;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.Observable;
import rx.functions.Func0;

public class ClazzSchedulePresenter extends MPresenter<ClazzScheduleActivity> {

    /**
     * Ids linking each start call to its registration in onCreate.
     */
    public final int REQUEST_SCHEDULE = 2;
    public final int REQUEST_TIME = 3 ;

    /**
     * Shared by both requests; since each factory reads it only when its request runs, both send
     * the most recently set id, which works because the activity passes the same id to both
     * getters.
     */
    private BaseRequest<ClazzIdRequest> baseRequest = new BaseRequest<>();

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Registered here so that the activity's later start calls find both ids.
        restartableFirst(REQUEST_SCHEDULE, new Func0<Observable<OpenResponse<ScheuleTeachResponse>>>() {
            @Override
            public Observable<OpenResponse<ScheuleTeachResponse>> call() {
                return TApplication.getServerAPI().getCLazzScheduleList(baseRequest);
            }
        }, new NetCallBack<ClazzScheduleActivity, ScheuleTeachResponse>() {
            @Override
            public void callBack(ClazzScheduleActivity clazzScheduleActivity, ScheuleTeachResponse bean) {
                clazzScheduleActivity.updateScheduleView( bean);
            }
        }, new BaseToastNetError());

        restartableFirst(REQUEST_TIME, new Func0<Observable<OpenResponse<SchedlueTimeBean>>>() {
            @Override
            public Observable<OpenResponse<SchedlueTimeBean>> call() {
                return TApplication.getServerAPI().getClazzScheduleTime(baseRequest);
            }
        }, new NetCallBack<ClazzScheduleActivity, SchedlueTimeBean>() {
            @Override
            public void callBack(ClazzScheduleActivity clazzScheduleActivity, SchedlueTimeBean bean) {
                clazzScheduleActivity.updateScheduleTime( bean);
            }
        }, new BaseToastNetError());
    }

    public void getClazzScheudle(long clazzId){

        ClazzIdRequest clazzIdRequest = new ClazzIdRequest();
        clazzIdRequest.setClazzId( clazzId);
        // Replaces the shared params before starting, which overwrites any id set by getClazzTime.
        baseRequest.setParams( clazzIdRequest);
        start( REQUEST_SCHEDULE);

    }

    public void getClazzTime(long clazzId){

        ClazzIdRequest clazzIdRequest = new ClazzIdRequest();
        clazzIdRequest.setClazzId( clazzId);
        // Sets the same shared params as getClazzScheudle before starting the time request.
        baseRequest.setParams( clazzIdRequest);
        start( REQUEST_TIME);

    }
}

/*
 * Fetches and saves lesson section times for ScheduleTimeActivity, either the user's general times
 * or one class's times. onCreate registers four requests, and getDefTime and setTime pick the
 * general or the class request by whether clazzId equals -1. The two save requests share
 * timeSetRequest, which setTime rebuilds before starting either one, and both show the same
 * success toast. The two fetch requests hand their SchedlueTimeBean to the activity's initTime.
 */
package com.open.teachermanager.business.schedule;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.bean.clazz.ClazzIdRequest;
import com.open.teachermanager.factory.bean.schedule.SchedlueTimeBean;
import com.open.teachermanager.factory.bean.schedule.ScheduleTimeRequest;
import com.open.teachermanager.factory.bean.schedule.TimeSetRequest;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.Observable;
import rx.functions.Func0;

public class ScheduleTimePresenter extends MPresenter<ScheduleTimeActivity> {
    /**
     * Ids 1 and 4 save and ids 2 and 3 fetch; setTime and getDefTime pair the general and class
     * variant of each.
     */
    public final int REQUEST_SETTIME = 1;
    private TimeSetRequest timeSetRequest;

    public final int REQUEST_TIME = 2;
    public final int REQUEST_CLAZZ_TIME = 3;
    public final int REQUEST_SETCLAZZ_TIME = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads timeSetRequest when it runs, so it sends whatever setTime built last.
        restartableFirst(REQUEST_SETTIME, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                BaseRequest request = new BaseRequest();
                request.setParams(timeSetRequest);
                return TApplication.getServerAPI().setScheduleTime(request);
            }
        }, new NetCompleteBack<ScheduleTimeActivity>() {

            @Override
            public void onComplete(ScheduleTimeActivity mView, OpenResponse baseResponse) {
                mView.showToast("修改成功");
            }
        }, new BaseToastNetError());
        restartableFirst(REQUEST_TIME, new Func0<Observable<OpenResponse<SchedlueTimeBean>>>() {
            @Override
            public Observable<OpenResponse<SchedlueTimeBean>> call() {
                BaseRequest<ScheduleTimeRequest> request = new BaseRequest<ScheduleTimeRequest>();
                ScheduleTimeRequest scheduleTimeRequest = new ScheduleTimeRequest();
                // The request date is taken when the factory runs, that is at start time, not at
                // registration.
                scheduleTimeRequest.setScheduleDate(System.currentTimeMillis());
                request.setParams(scheduleTimeRequest);
                return TApplication.getServerAPI().getScheduleTime(request);
            }
        }, new NetCallBack<ScheduleTimeActivity, SchedlueTimeBean>() {
            @Override
            public void callBack(ScheduleTimeActivity view, SchedlueTimeBean response) {
                view.initTime(response);
            }
        }, new BaseToastNetError());

        restartableFirst(REQUEST_CLAZZ_TIME, new Func0<Observable<OpenResponse<SchedlueTimeBean>>>() {
            @Override
            public Observable<OpenResponse<SchedlueTimeBean>> call() {
                BaseRequest<ClazzIdRequest> request = new BaseRequest<ClazzIdRequest>();
                ClazzIdRequest scheduleTimeRequest = new ClazzIdRequest();
                // Reads clazzId when it runs, so setClazzId must come before getDefTime, which is
                // the order the activity uses.
                scheduleTimeRequest.setClazzId(clazzId);
                request.setParams(scheduleTimeRequest);
                return TApplication.getServerAPI().getClazzScheduleTime(request);
            }
        }, new NetCallBack<ScheduleTimeActivity, SchedlueTimeBean>() {
            @Override
            public void callBack(ScheduleTimeActivity view, SchedlueTimeBean response) {
                view.initTime(response);
            }
        }, new BaseToastNetError());
        restartableFirst(REQUEST_SETCLAZZ_TIME, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                BaseRequest request = new BaseRequest();
                request.setParams(timeSetRequest);
                return TApplication.getServerAPI().setClazzScheduleTime(request);
            }
        }, new NetCompleteBack<ScheduleTimeActivity>() {

            @Override
            public void onComplete(ScheduleTimeActivity mView, OpenResponse baseResponse) {
                mView.showToast("修改成功");
            }
        }, new BaseToastNetError());
    }

    /**
     * -1 marks no class; the field starts at 0 until setClazzId runs, and 0 would take the class
     * branch.
     */
    private long clazzId;

    public void setClazzId(long clazzId) {
        this.clazzId = clazzId;
    }

    /**
     * Builds a new request for each change. Setting section 2 with clazzId -1 goes to
     * REQUEST_SETTIME without a class id, while any other clazzId adds the id and goes to
     * REQUEST_SETCLAZZ_TIME.
     */
    public void setTime(int currentSection, String dateDesc) {
        timeSetRequest = new TimeSetRequest();
        timeSetRequest.setTime(dateDesc);
        timeSetRequest.setSection(currentSection);
        if (clazzId == -1) {
            start(REQUEST_SETTIME);
        } else {
            timeSetRequest.setClazzId(clazzId);
            start(REQUEST_SETCLAZZ_TIME);
        }

    }

    /**
     * Picks the fetch endpoint the same way setTime picks the save endpoint.
     */
    public void getDefTime() {
        if (clazzId == -1) {
            start(REQUEST_TIME);
        } else  {

            start(REQUEST_CLAZZ_TIME);
        }

    }
}

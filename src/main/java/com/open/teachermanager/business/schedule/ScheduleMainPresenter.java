/*
 * Loads, for ScheduleMainActivity, the week list and then each week's lessons and time table
 * through restartable requests. The week list is registered under REQUEST_LIST in onCreate and
 * started by getWeekList. Lesson and time requests are registered on demand under ids taken from
 * the week's start date. Their parameters sit in the teachRequest and timeRequest fields, which
 * the request factory reads when it runs. Lesson answers are cached by start date in
 * teachResponseHashMap, so revisiting a week skips the network until the activity clears the map.
 */
package com.open.teachermanager.business.schedule;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.UserIDRequest;
import com.open.teachermanager.factory.bean.schedule.SchedlueTimeBean;
import com.open.teachermanager.factory.bean.schedule.ScheduleTeachRequest;
import com.open.teachermanager.factory.bean.schedule.ScheduleTimeRequest;
import com.open.teachermanager.factory.bean.schedule.ScheuleTeachResponse;
import com.open.teachermanager.factory.bean.schedule.WeekList;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.CacheAble;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Action2;
import rx.functions.Func0;

public class ScheduleMainPresenter extends MPresenter<ScheduleMainActivity> {

    public final int REQUEST_LIST = 1;

    ScheduleTeachRequest teachRequest;

    ScheduleTimeRequest timeRequest;

    public HashMap<Long, ScheuleTeachResponse> teachResponseHashMap = new HashMap<>();

    public HashMap<Long, SchedlueTimeBean> schedlueTimeBeanHashMap = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The last action parses a stored OpenResponse into WeekList and, when the parse yields
        // non-null, passes it to initTime just as the network callback does.
        restartableFirst(REQUEST_LIST, new Func0<Observable<OpenResponse<WeekList>>>() {
            @Override
            public Observable<OpenResponse<WeekList>> call() {
                BaseRequest<UserIDRequest> baseRequest = new BaseRequest<>();
                baseRequest.setParams(TApplication.getInstance().request);
                return TApplication.getServerAPI().getScheduleList(baseRequest);
            }
        }, new NetCallBack<ScheduleMainActivity, WeekList>() {
            @Override
            public void callBack(ScheduleMainActivity scheduleMainActivity, WeekList weekLists) {
                scheduleMainActivity.initTime(weekLists);
            }
        }, new BaseToastNetError(), CacheAble.CacheType.Before, new Action2<ScheduleMainActivity, OpenResponse>() {
            @Override
            public void call(ScheduleMainActivity scheduleMainActivity, OpenResponse weekListOpenResponse) {
                WeekList weekList = (WeekList) weekListOpenResponse.parseBean(WeekList.class);
                if (weekList != null)
                    scheduleMainActivity.initTime(weekList);
            }
        });
    }

    public void getScheduleList(final long startData, final int index, final ScheduleMainActivity scheduleMainActivity) {
        if (!teachResponseHashMap.containsKey(startData)) {
            // The id is the start date divided by 1000 and narrowed to int; for example
            // 1500000000000 gives 1500000000, so each week gets its own id.
            final int REQUEST_CODE = (int) (startData / 1000);
            restartableFirst(REQUEST_CODE, new Func0<Observable<OpenResponse<ScheuleTeachResponse>>>() {
                @Override
                public Observable<OpenResponse<ScheuleTeachResponse>> call() {
                    BaseRequest<ScheduleTeachRequest> baseRequest = new BaseRequest<>();
                    baseRequest.setParams(teachRequest);
                    return TApplication.getServerAPI().getScheduleTeachList(baseRequest);
                }
            }, new NetCallBack<ScheduleMainActivity, ScheuleTeachResponse>() {
                @Override
                public void callBack(ScheduleMainActivity scheduleMainActivity, ScheuleTeachResponse weekLists) {
                    scheduleMainActivity.updateScheduleView(index, weekLists);
                    // Cached only after the view is updated, keyed by the same start date that was
                    // checked above.
                    teachResponseHashMap.put(startData, weekLists);
                }
            }, new BaseToastNetError());
            // The factory reads teachRequest only when start runs, so the field must be set before
            // start and not only before registration.
            teachRequest = new ScheduleTeachRequest();
            teachRequest.setUserId(TApplication.getInstance().request.getUserId());
            teachRequest.setStartDate(startData);
            start(REQUEST_CODE);
        } else {
            // A cache hit updates the page at once, with no request.
            scheduleMainActivity.updateScheduleView(index, teachResponseHashMap.get(startData));
        }
    }

    public void getWeekList() {
        start(REQUEST_LIST);
    }

    public void getScheduleTime(final long startData, final int position, final ScheduleMainActivity scheduleMainActivity) {
        if (!schedlueTimeBeanHashMap.containsKey(-1 * startData)) {
            // negated date keeps these request ids apart from the schedule list requests
            final int REQUEST_CODE = (int) (-1 * startData / 1000);
            restartableFirst(REQUEST_CODE, new Func0<Observable<OpenResponse<SchedlueTimeBean>>>() {
                @Override
                public Observable<OpenResponse<SchedlueTimeBean>> call() {
                    BaseRequest<ScheduleTimeRequest> baseRequest = new BaseRequest<>();
                    baseRequest.setParams(timeRequest);
                    return TApplication.getServerAPI().getScheduleTime(baseRequest);
                }
            }, new NetCallBack<ScheduleMainActivity, SchedlueTimeBean>() {
                @Override
                public void callBack(ScheduleMainActivity scheduleMainActivity, SchedlueTimeBean weekLists) {
                    scheduleMainActivity.updateScheduleTime(position, weekLists);
                }
            }, new BaseToastNetError());
            // As with lessons, timeRequest must hold this week's date before start runs the
            // factory.
            timeRequest = new ScheduleTimeRequest();
            timeRequest.setScheduleDate(startData);
            start(REQUEST_CODE);
        } else {
            scheduleMainActivity.updateScheduleTime(position, schedlueTimeBeanHashMap.get(startData));
        }
    }
}

/*
 * Serves the class lesson detail screen by formatting its title and running two server calls,
 * delete and fetch detail. Both calls are registered in onCreate under the ids DELETE_CLAZZ and
 * GET_DETAIL. Each public trigger stores its request in a field and then calls start with the id.
 * The registered factory reads that field when it builds the call, so the field must be set before
 * start. Results go back to the activity through deleteSuccess or updateData, and the fetch
 * callbacks close the loading view the activity opened.
 */
package com.open.teachermanager.business.schedule;

import android.os.Bundle;
import android.util.Log;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.bean.DeleteSyllabusForClazzRequest;
import com.open.teachermanager.factory.bean.schedule.ClazzSyllabusDetailRequest;
import com.open.teachermanager.factory.bean.schedule.ClazzSyllabusDetailResponse;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.StrUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Observable;
import rx.functions.Func0;

/**
 * 班级课程详情
 */
public class ClazzSyllabusDetailPresenter extends MPresenter<ClazzSyllabusDetailActivity> {

    /**
     * Month and day only, zero-padded, so 5 March formats as "03.05".
     */
    DateFormat dayFormat = new SimpleDateFormat("MM.dd");

    /**
     * Set by deleteClazz and read by the DELETE_CLAZZ factory when it builds the call.
     */
    DeleteSyllabusForClazzRequest deleteClazzRequest;
    /**
     * Set by getDetail and read by the GET_DETAIL factory.
     */
    BaseRequest<ClazzSyllabusDetailRequest> request;

    /**
     * Each id is passed both to restartableFirst and to start, which links every trigger to its
     * pipeline.
     */
    private final int DELETE_CLAZZ = 5;
    public final int GET_DETAIL = 1;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        registAPI();
    }

    /**
     * 获取正确的详情界面的标题
     */
    public String getTitle(Date dayTime,int lessonIndex,int weekIndex,String sectionTime){
        // Joins the date, the weekday text, the lesson number and the section time with spaces.
        // For 5 March, lesson 3 and section "08:00-08:45" it gives "03.05 <weekday> 第3节
        // 08:00-08:45". The lesson index is printed as passed, with no offset.
        return dayFormat.format(dayTime) + " " + StrUtils.weekday2Hanzi(weekIndex) + " " + "第" + lessonIndex + "节 " +sectionTime;
    }

    /**
     *删除点击课程
     */
    public void deleteClazz(int week, int lesson,long clazzId){
        Log.i("debbug","clazzId="+clazzId);
        // Arguments keep the order week, lesson, class id, unlike getDetail, which takes the
        // lesson first.
        deleteClazzRequest = new DeleteSyllabusForClazzRequest(week, lesson, clazzId);
        start(DELETE_CLAZZ);
    }

    /**
     * 获取课程的详情
     * 详情：根据课程的 周索引 节索引 ：班级Id
     */
    public void getDetail(int lessonIndex,int weekIndexNum,long clazzId){
        request = new BaseRequest<>();
        // The constructor takes lesson, weekday and class id in that order, and each call wraps it
        // in a fresh BaseRequest.
        ClazzSyllabusDetailRequest clazzSyllabusDetailRequest = new ClazzSyllabusDetailRequest(lessonIndex,weekIndexNum,clazzId);
        request.setParams(clazzSyllabusDetailRequest);
        start(GET_DETAIL);
    }

    private void registAPI(){

        // The delete pipeline has no loading view to close. On success the activity sets its
        // result and finishes, and errors go to a plain BaseToastNetError.
        restartableFirst(DELETE_CLAZZ,
                new Func0<Observable<OpenResponse>>() {
                    @Override
                    public Observable<OpenResponse> call() {
                        // The stored delete parameters are wrapped at build time, so they reflect
                        // the latest deleteClazz call.
                        BaseRequest<DeleteSyllabusForClazzRequest> request = new BaseRequest<>();
                        request.setParams(deleteClazzRequest);
                        return TApplication.getServerAPI().deleteSyllabusForClazz(request);
                    }
                }, new NetCompleteBack<ClazzSyllabusDetailActivity>() {
                    @Override
                    public void onComplete(ClazzSyllabusDetailActivity activity, OpenResponse workResp) {
                        activity.deleteSuccess();
                    }
                }, new BaseToastNetError());

        restartableFirst(GET_DETAIL,
                new Func0<Observable<OpenResponse<ClazzSyllabusDetailResponse>>>() {
                    @Override
                    public Observable<OpenResponse<ClazzSyllabusDetailResponse>> call() {
                        return TApplication.getServerAPI().getClazzSyllabusDetail(request);
                    }
                },
                new NetCallBack<ClazzSyllabusDetailActivity, ClazzSyllabusDetailResponse>() {

                    @Override
                    public void callBack(ClazzSyllabusDetailActivity activity, ClazzSyllabusDetailResponse response) {
                        // Updates the screen before closing the loading view opened by the
                        // activity's refreshData.
                        activity.updateData(response);
                        DialogManager.dismissNetLoadingView();
                    }
                },
                new BaseToastNetError<ClazzSyllabusDetailActivity>() {
                    @Override
                    public void call(ClazzSyllabusDetailActivity activity, Throwable error) {
                        // Keeps the base error handling, then closes the loading view so a failed
                        // fetch does not leave it showing.
                        super.call(activity, error);
                        DialogManager.dismissNetLoadingView();
                    }
                }
        );

    }


}

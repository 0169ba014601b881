/*
 * Lets the teacher pick one course and one class for a timetable lesson, then sends that choice to
 * the server. setMaster must be called first. It builds the config helper for either the master or
 * the user timetable, then calls updateView. updateView loads both lists, preselects the lesson
 * being modified or else the last saved choice, and hands the lists to the activity. Taps call
 * checkCourse and checkClazz. Confirming calls uploadingConfig, which validates the selection,
 * fills configRequest and scheduleTeach, and starts REQUEST_UPDATE. On success the choice is saved
 * to the helper and scheduleTeach is returned as the activity result.
 */
package com.open.teachermanager.business.schedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.bean.SelecterAddBean;
import com.open.teachermanager.factory.bean.UserSyllabusConfigRequestBean;
import com.open.teachermanager.factory.bean.schedule.ScheduleTeach;
import com.open.teachermanager.helpers.UserSyllabusConfigHelper;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.ClassBean;
import com.open.tplibrary.factory.bean.CourseBean;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * 课表编辑时为一节课选一门课程和一个班级(各单选), 课程和班级来自本地保存的课表配置;
 * isMaster 时写班主任课表.
 */
public class AddCourseForSchedulePresenter extends MPresenter<AddCourseForScheduleActivity> {

    /**
     * Links the request registered in onCreate with start(REQUEST_UPDATE) in uploadingConfig.
     */
    private final int REQUEST_UPDATE = 2;

    private UserSyllabusConfigHelper dataHelper;
    private boolean isMaster;
    /**
     * -1 means no lesson is being modified, so updateView falls back to the last saved class or
     * course.
     */
    private long modifyClazzId = -1;
    private int modifyCourseId = -1;
    private List<SelecterAddBean> mSelceterCrouse = new ArrayList<>();
    private List<SelecterAddBean> mSelceterClazz = new ArrayList<>();
    /**
     * Both stay null until a matching item is checked; uploadingConfig refuses to send while
     * either is null.
     */
    private SelecterAddBean checkedCourse;
    private SelecterAddBean checkedClazz;
    private BaseRequest<UserSyllabusConfigRequestBean> configRequest;
    ScheduleTeach scheduleTeach = new ScheduleTeach();

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The factory reads isMaster and configRequest only when it runs, so both must be set
        // before start is called.
        restartableFirst(REQUEST_UPDATE, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return isMaster ? TApplication.getServerAPI().updateManagerSyllabus(configRequest)
                        : TApplication.getServerAPI().updateUserUserSyllabusConfig(configRequest);
            }
        }, new NetCompleteBack<AddCourseForScheduleActivity>() {
            @Override
            public void onComplete(AddCourseForScheduleActivity activity, OpenResponse openResponse) {
                // The choice is saved only after the server accepted the update, so a failed
                // request leaves the stored choice unchanged.
                dataHelper.saveCheckedClazz((ClassBean) checkedClazz.getDataBean());
                dataHelper.saveCheckedCourse((CourseBean) checkedCourse.getDataBean());
                Intent intent = new Intent();
                intent.putExtra("params1", scheduleTeach);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.showToast("操作成功");
                activity.finish();
            }
        }, new BaseToastNetError());
    }

    /**
     * The ids are stored before setMaster because setMaster calls updateView, which reads them for
     * preselection.
     */
    public void setMaster(boolean isMaster, int clazzId, int courseId, String clazzName, String courseName) {
        this.modifyClazzId = clazzId;
        this.modifyCourseId = courseId;
        setMaster(isMaster);
    }

    public void setMaster(boolean isMaster) {
        this.isMaster = isMaster;
        // A fresh helper is built on each call, so switching isMaster also switches which stored
        // config the lists come from.
        dataHelper = new UserSyllabusConfigHelper(isMaster);
        updateView();
    }

    /**
     * 从本地配置重建课程和班级列表, 选中要修改的(或上次选中的)条目, 交给界面
     */
    public void updateView() {
        mSelceterCrouse = dataHelper.getSelectedSyllabusCourseList();
        try {
            // A NullPointerException here is taken to mean no classes are saved yet, and gives an
            // empty list.
            mSelceterClazz = dataHelper.getSelectedSyllabusClazzList();
        } catch (NullPointerException e) {
            // 还没有保存过课表班级
            mSelceterClazz = new ArrayList<>();
        }
        SelecterAddBean lastCourse = dataHelper.getCheckedCourse();
        SelecterAddBean lastClazz = dataHelper.getCheckedClazz();
        // Cleared so a selection from an earlier list cannot outlive a rebuild; if no id matches
        // below, both stay null.
        checkedCourse = null;
        checkedClazz = null;
        // Example: a modifyCourseId of 5 checks the course with id 5, whatever was saved last.
        // With -1 the last saved course's id is used, and idOf gives -1 when there is none.
        checkById(mSelceterCrouse, modifyCourseId != -1 ? modifyCourseId : idOf(lastCourse), true);
        checkById(mSelceterClazz, modifyClazzId != -1 ? modifyClazzId : idOf(lastClazz), false);
        doInView(new Action1<AddCourseForScheduleActivity>() {
            @Override
            public void call(AddCourseForScheduleActivity activity) {
                activity.updateView(mSelceterCrouse, mSelceterClazz);
            }
        });
    }

    private long idOf(SelecterAddBean bean) {
        return bean == null || bean.getDataBean() == null ? -1 : bean.getDataBean().getIdentification();
    }

    /**
     * Checks every item whose id matches, so with duplicate ids the last match wins; each item
     * must carry a data bean.
     */
    private void checkById(List<SelecterAddBean> list, long id, boolean isCourse) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getDataBean().getIdentification() == id) {
                if (isCourse) checkCourse(i);
                else checkClazz(i);
            }
        }
    }

    /**
     * Single choice: only the item at position ends up selected, and position must be a valid
     * index of the list.
     */
    public void checkCourse(int position) {
        checkedCourse = mSelceterCrouse.get(position);
        for (int i = 0; i < mSelceterCrouse.size(); i++) {
            mSelceterCrouse.get(i).setSelceter(i == position);
        }
    }

    public void checkClazz(int position) {
        checkedClazz = mSelceterClazz.get(position);
        for (int i = 0; i < mSelceterClazz.size(); i++) {
            mSelceterClazz.get(i).setSelceter(i == position);
        }
    }

    /**
     * @param courses 界面上的课程 id, 选中的课程须在其中
     * @param clazzes 界面上的班级 id, 选中的班级须在其中
     */
    public void uploadingConfig(List<Integer> courses, List<Integer> clazzes, long time, int week, int section) {
        // Example: the view shows courses [3, 7]. A checked course 7 passes, while a checked
        // course 9 that is no longer shown gets the toast and nothing is sent.
        if (checkedCourse == null || checkedCourse.getDataBean() == null
                || !courses.contains(checkedCourse.getDataBean().getIdentification())) {
            getView().showToast("请选择课程");
            return;
        }
        if (checkedClazz == null || checkedClazz.getDataBean() == null
                || !clazzes.contains(checkedClazz.getDataBean().getIdentification())) {
            getView().showToast("请选择班级");
            return;
        }
        UserSyllabusConfigRequestBean bean = new UserSyllabusConfigRequestBean();
        bean.setCourseId(checkedCourse.getDataBean().getIdentification());
        bean.setClazzId(checkedClazz.getDataBean().getIdentification());
        bean.setScheduleDate(time);
        bean.setWeekday(week);
        bean.setSection(section);
        configRequest = new BaseRequest<>();
        configRequest.setParams(bean);
        // scheduleTeach mirrors the request, plus the class and course names, and is what
        // onComplete returns to the caller.
        scheduleTeach.setSection(section);
        scheduleTeach.setWeekday(week);
        scheduleTeach.setClazzId(checkedClazz.getDataBean().getIdentification());
        scheduleTeach.setClazzName(checkedClazz.getDataBean().getName());
        scheduleTeach.setCourseId(checkedCourse.getDataBean().getIdentification());
        scheduleTeach.setCourseName(checkedCourse.getDataBean().getName());
        start(REQUEST_UPDATE);
    }
}

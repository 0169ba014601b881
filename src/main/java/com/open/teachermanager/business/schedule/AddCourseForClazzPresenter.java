/*
 * Presenter for the screen that picks one course for a class timetable slot. It loads the class's
 * courses into a single-choice grid, lets the user create a course from the add item, and sends
 * the chosen course, date, weekday and section to the server. Three restartable requests
 * registered in onCreate do the work, and each reads a request object that a public method builds
 * just before calling start. getData must run before the update or course-list reply arrives,
 * because both callbacks use dataHelper. onTakeView must supply the activity before addCourse or
 * uploadingConfig are called.
 */
package com.open.teachermanager.business.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.open.teachermanager.business.adapter.SubjectRVAdapter;
import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.bean.AddClazzCourseResponse;
import com.open.teachermanager.factory.bean.ClazzCourseResponse;
import com.open.teachermanager.factory.bean.ClazzIdBean;
import com.open.teachermanager.factory.bean.SelecterAddBean;
import com.open.teachermanager.factory.bean.UserSyllabusConfigRequestBean;
import com.open.teachermanager.factory.bean.schedule.ScheduleTeach;
import com.open.teachermanager.helpers.UserSyllabusConfigHelper;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.CourseBean;
import com.open.tplibrary.factory.bean.SeleterAddBaseBean;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.DialogManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;

/**
 * 课表课程添加界面
 */
public class AddCourseForClazzPresenter extends MPresenter<AddCourseForClazzActivity> {
    /**
     * Dialog type handed to activity.showStageDialog when the add item is tapped.
     */
    public final static int TYPE_COURSE = 1;
    private AddCourseForClazzActivity activity;
    /**
     * Grid items behind mCrouseAdapter. The GET_COURSE reply replaces the whole list, and the
     * click listener reads this field on each tap, so it always sees the current list.
     */
    private List<SelecterAddBean> mSelceterCrouse = new ArrayList<>();
    private SubjectRVAdapter mCrouseAdapter;
    /**
     * The single current selection, which may be null after getData. uploadingConfig sends nothing
     * while it or its data bean is null.
     */
    private SelecterAddBean checkedCourse;
    private UserSyllabusConfigHelper dataHelper;
    private BaseRequest<UserSyllabusConfigRequestBean> configRequest;
    private BaseRequest<AddClazzCourseResponse> CourseRequest;
    /**
     * Request ids for restartableFirst: registerAPI ties each id to a server call and a callback,
     * and start(id) fires it.
     */
    private final int ADD_COURSE = 1;
    private final int REQUEST_UPDATE = 2;
    private final int GET_COURSE = 3;
    private BaseRequest<ClazzIdBean> getCourseListRequest;
    /**
     * Grid index to scroll to, set from the helper in getData or by modifyTypeCourse, and passed
     * to the activity in onTakeView.
     */
    private int scorllCoursePositon;
    /**
     * Result payload filled by uploadingConfig and returned to the caller under the params1 extra
     * once the update completes.
     */
    ScheduleTeach scheduleTeach = new ScheduleTeach();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the requests here so that any later start(id) has a call to run.
        registerAPI();
        initAdapter();
    }

    /**
     * Puts the class id in a new request and fires GET_COURSE. Its reply replaces the whole grid.
     */
    public void getCourse(long clazzId) {
        getCourseListRequest = new BaseRequest<>();
        ClazzIdBean bean = new ClazzIdBean();
        bean.setClazzId(clazzId);
        getCourseListRequest.setParams(bean);
        start(GET_COURSE);

    }

    public void getData() {
        // The only place dataHelper is created, and both the update and course-list callbacks use
        // it.
        dataHelper = new UserSyllabusConfigHelper(true);
        checkedCourse = dataHelper.getCheckedCourse();
        scorllCoursePositon = dataHelper.getCheckedCoursePosition();
    }

    public void addCourse(String course, long clazzId) {
        // addCourseSuccess dismisses this loading view.
        DialogManager.showNetLoadingView(activity);
        CourseRequest = new BaseRequest<>();
        AddClazzCourseResponse clazzCourseResponse = new AddClazzCourseResponse(course, clazzId);
        CourseRequest.setParams(clazzCourseResponse);
        start(ADD_COURSE);
    }

    public void uploadingConfig(long scheduleTime, int weekday, int section, long clazzId) {

        // With no chosen course there is no course id to send, so the user is asked to pick one
        // and no request is made.
        if (checkedCourse == null || checkedCourse.getDataBean() == null) {
            activity.showToast("请选择课程");
            return;
        }
        configRequest = new BaseRequest<>();
        UserSyllabusConfigRequestBean configRequestBean = new UserSyllabusConfigRequestBean();
        configRequestBean.setCourseId(checkedCourse.getDataBean().getIdentification());
        configRequestBean.setClazzId(clazzId);
        configRequestBean.setScheduleDate(scheduleTime);
        configRequestBean.setWeekday(weekday);
        configRequestBean.setSection(section);
        configRequest.setParams(configRequestBean);
        start(REQUEST_UPDATE);
        // scheduleTeach mirrors the section, weekday and course id sent in the request, plus the
        // course name, for the result intent.
        scheduleTeach.setSection(section);
        scheduleTeach.setWeekday(weekday);
        scheduleTeach.setCourseId(checkedCourse.getDataBean().getIdentification());
        scheduleTeach.setCourseName(checkedCourse.getDataBean().getName());
    }

    /**
     * Gates the scroll to the stored position in onTakeView.
     */
    private boolean isFirst = true;

    private void initAdapter() {
        mCrouseAdapter = new SubjectRVAdapter(mSelceterCrouse);
        mCrouseAdapter.openLoadAnimation();
        mCrouseAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Item type 1 is a course and type 2 is the add entry. Selecting a course redraws
                // the whole grid because checkCourse can clear another item's mark.
                switch (mSelceterCrouse.get(i).getItemType()) {
                    case 1: // course item
                        checkCourse(i);
                        mCrouseAdapter.notifyDataSetChanged();
                        break;
                    case 2: // "add" item
                        // The add item's view and position are kept so that addCourseSuccess can
                        // insert the new course at that position and later hide the view.
                        addCourseView = view;
                        addCoursePosition = i;
                        activity.showStageDialog(TYPE_COURSE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Single-choice select: marks index i and clears every other item. For example, with four
     * items and i = 2, only item 2 ends up selected. Callers must refresh the adapter themselves.
     */
    public void checkCourse(int i) {
        checkedCourse = mSelceterCrouse.get(i);
        for (int k = 0; k < mSelceterCrouse.size(); k++) {
            if (k == i) {
                mSelceterCrouse.get(k).setSelceter(true);
            }else {
                mSelceterCrouse.get(k).setSelceter(false);
            }
        }
    }

    public void initAdapter(RecyclerView rv) {
        rv.setAdapter(mCrouseAdapter);
    }

    @Override
    protected void onTakeView(AddCourseForClazzActivity activity) {
        super.onTakeView(activity);
        this.activity = activity;
        // Each time a view is attached while isFirst holds, the activity scrolls the grid to
        // scorllCoursePositon.
        if (isFirst) {
            this.activity.scrollCourse(scorllCoursePositon);
        }
    }

    /**
     * 网络请求接口注册
     */
    private void registerAPI() {
        // ADD_COURSE posts CourseRequest, so addCourse sets it before calling start.
        restartableFirst(ADD_COURSE, new Func0<Observable<OpenResponse<CourseBean>>>() {
            @Override
            public Observable<OpenResponse<CourseBean>> call() {
                return TApplication.getServerAPI().addClazzCourse(CourseRequest);
            }
        }, new NetCallBack<AddCourseForClazzActivity, CourseBean>() {
            @Override
            public void callBack(AddCourseForClazzActivity mClazzCourseActivity, CourseBean response) {
                addCourseSuccess(response);
            }
        }, new BaseToastNetError());
        // REQUEST_UPDATE posts configRequest, which uploadingConfig builds.
        restartableFirst(REQUEST_UPDATE, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return TApplication.getServerAPI().updateSyllabusClazz(configRequest);
            }
        }, new NetCompleteBack<AddCourseForClazzActivity>() {
            @Override
            public void onComplete(AddCourseForClazzActivity addCourseForClazzActivity, OpenResponse response) {
                // The save is wrapped in a try block so that a failed cast to CourseBean or a
                // failed save still lets the result reach the activity.
                try {
                    dataHelper.saveCheckedCourse((CourseBean) checkedCourse.getDataBean());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent=new Intent();
                intent.putExtra("params1",scheduleTeach);
                // Result code 111 with scheduleTeach under params1 hands the chosen slot back to
                // the caller.
                activity.setResult(111,intent);
                activity.resultOk();
                activity.showToast("操作成功");
            }
        }, new BaseToastNetError());
        restartableFirst(GET_COURSE, new Func0<Observable<OpenResponse<ClazzCourseResponse>>>() {
            @Override
            public Observable<OpenResponse<ClazzCourseResponse>> call() {
                return TApplication.getServerAPI().getClazzCourse(getCourseListRequest);
            }
        }, new NetCallBack<AddCourseForClazzActivity, ClazzCourseResponse>() {
            @Override
            public void callBack(AddCourseForClazzActivity addCourseForClazzActivity, ClazzCourseResponse clazzCourseResponse) {
                // The helper builds the grid list from the reply, and the adapter gets that same
                // list object, so later inserts into the field show up in the grid.
                mSelceterCrouse = dataHelper.getClazzCourseList(clazzCourseResponse);
                mCrouseAdapter.setNewData(mSelceterCrouse);
                // A modify id other than -1 takes precedence: the matching course is selected.
                // Otherwise the grid scrolls to the position the helper has saved.
                if (modifyCourseId != -1) {
                    modifyTypeCourse(modifyCourseId);
                }else {
                    activity.scrollCourse(dataHelper.getCheckedCoursePosition());
                }
                DialogManager.dismissNetLoadingView();
            }
        }, new BaseToastNetError());

    }

    private int addCoursePosition;
    private View addCourseView;

    private void addCourseSuccess(CourseBean response) {
        DialogManager.dismissNetLoadingView();
        SelecterAddBean addBean =new SelecterAddBean(response);
        // Example: three courses at 0 to 2 and the add item at 3 give addCoursePosition 3. The new
        // course goes in at 3 and the add item moves to 4.
        mSelceterCrouse.add(addCoursePosition, addBean);
        mCrouseAdapter.notifyItemInserted(addCoursePosition);
        // hide the "add" item once 50 courses exist
        if (mCrouseAdapter.getItemCount() - 1>= 50) {
            addCourseView.setVisibility(View.GONE);
        }
        // Empty here; because it is protected, a subclass can override it to act on the new
        // course.
        saveNewCreateCoures(response);
        // The new course becomes the selection, at the index where it was inserted.
        checkCourse(addCoursePosition);
        mCrouseAdapter.notifyDataSetChanged();
        activity.dismissAddDialog();
    }

    /**
     * -1 means no course to preselect. Any other value is matched against course ids after the
     * list loads.
     */
    private int modifyCourseId = -1;

    /**
     * Scans every item and keeps the last one whose data-bean id equals the argument. When none
     * match, the selection and scroll position stay unchanged.
     */
    public void modifyTypeCourse(int modifyCourseId) {
        int index = -1;
        for (int i = 0; i < mSelceterCrouse.size(); i++) {
            SelecterAddBean addBean =mSelceterCrouse.get(i);
            if (modifyCourseId == addBean.getDataBean().getIdentification()) {
                index = i;
            }
        }
        if (index != -1) {
            checkCourse(index);
            scorllCoursePositon=index;
        }
    }

    protected void saveNewCreateCoures(SeleterAddBaseBean data){

    }

    /**
     * Must be set before the GET_COURSE reply arrives to affect the selection made there.
     */
    public void setModifyCourseId(int modifyCourseId) {
        this.modifyCourseId = modifyCourseId;
    }
}

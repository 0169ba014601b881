/*
 * Backs a screen where the user picks one course and one class for a schedule slot, adds new
 * courses or classes, and submits the pair. onCreate registers four server requests by integer id,
 * builds the two list adapters and starts the class fetch; getData loads the course list and the
 * preselected course and class through UserSyllabusConfigHelper. A tap either selects an entry or
 * records the tapped "add" entry and asks the activity for a dialog, and the add callbacks insert
 * the new entry at that recorded position. uploadingConfig sends the checked pair, and its
 * completion callback saves the choice and hands a ScheduleTeach back to the caller. The class
 * response is ignored unless getData has already created dataHelper.
 */
package com.open.teachermanager.business.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.open.teachermanager.business.adapter.SubjectRVAdapter;
import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.bean.AddClazzRequest;
import com.open.teachermanager.factory.bean.AddCourseResponse;
import com.open.teachermanager.factory.bean.SelecterAddBean;
import com.open.teachermanager.factory.bean.UserClazzesResponse;
import com.open.teachermanager.factory.bean.UserSyllabusConfigRequestBean;
import com.open.teachermanager.factory.bean.schedule.ScheduleTeach;
import com.open.teachermanager.helpers.UserSyllabusConfigHelper;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.ClassBean;
import com.open.tplibrary.factory.bean.CourseBean;
import com.open.tplibrary.factory.bean.SeleterAddBaseBean;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class AddCourseForSchedulePresenterV120 extends MPresenter<AddCourseForScheduleActivityV120>{

    private BaseRequest<UserSyllabusConfigRequestBean> configRequest ;//修改课程表请求

    private SubjectRVAdapter mCrouseAdapter;
    private SubjectRVAdapter mClazzAdapter;

    /**
     * Null until getData runs; the class-list callback skips its work while it is null.
     */
    private UserSyllabusConfigHelper dataHelper ;//原始数据

    /**
     * Backing lists for the two adapters; getData and the class-list callback replace these
     * references and push them with setNewData, and the click listeners read the fields at click
     * time, so they index into the current list.
     */
    private List<SelecterAddBean> mSelceterCrouse = new ArrayList<>();
    private List<SelecterAddBean> mSelceterClazz = new ArrayList<>();

    /**
     * Current selections; uploadingConfig sends nothing until both are set and carry a data bean.
     */
    private SelecterAddBean checkedCourse;
    private SelecterAddBean checkedClazz;

    /**
     * Built just before start(ADD_COURSE) or start(ADD_CLASS); the request factories in
     * registerAPI read these fields only when the request runs.
     */
    private BaseRequest<AddCourseResponse> CourseRequest ;
    private BaseRequest<AddClazzRequest> ClazzRequest ;

    private AddCourseForScheduleActivityV120 activity ;

    /**
     * Passed to showStageDialog to tell the activity which add dialog to open.
     */
    final public static int TYPE_CLAZZ = 2;
    final public static int TYPE_COURSE = 1;

    private View addCourseView;//正准备添加的class元素
    private int addCoursePosition;//正准备添加的position

    /**
     * Same role as the course pair above, for the class list: set when the add entry is tapped and
     * used by addClazzSuccess.
     */
    private View addClazzView;
    private int addClazzPosition;

    /**
     * Request ids; each one is bound to exactly one request in registerAPI and started with
     * start(id).
     */
    private final int CLASS_INFO = 10;
    private final int ADD_COURSE = 1;
    private final int ADD_CLASS = 11;
    private final int REQUEST_UPDATE = 2;

    /**
     * Filled by getData or modifyTypeCourse; stays 0 if neither runs, so onTakeView scrolls to the
     * top.
     */
    private int scorllCoursePositon;//需要滚动的位置
    /**
     * Filled by uploadingConfig and returned to the caller under "params1" when the update
     * completes.
     */
    ScheduleTeach scheduleTeach = new ScheduleTeach();


    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Registration comes before start(CLASS_INFO) so the id is known, and initAdapter runs
        // before the class callback uses mClazzAdapter.
        registerAPI();
        initAdapter();
        getClazzAllData();
    }

    private void getClazzAllData() {
        start(CLASS_INFO);
    }

    private boolean isFirst = true ;

    public void getData(){
        dataHelper = new UserSyllabusConfigHelper();
        // Replaces the course list and reads the preselected course, class and scroll position
        // from the helper; call before the class response arrives or that response is dropped.
        mSelceterCrouse = dataHelper.getSyllabusCourseList();
        mCrouseAdapter.setNewData( mSelceterCrouse);

        checkedCourse = dataHelper.getCheckedCourse();
        checkedClazz = dataHelper.getCheckedClazz();
        scorllCoursePositon = dataHelper.getCheckedCoursePosition();
    }

    public void addCourse(String courseTitle){

        // The loading overlay is dismissed in addCourseSuccess. The user id is read from the
        // stored UserInfoResponse and turned into a String by concatenating it with "".
        DialogManager.showNetLoadingView(activity);
        CourseRequest = new BaseRequest<>();
        AddCourseResponse response = new AddCourseResponse(courseTitle,
                PreferencesHelper.getInstance().getBean(UserInfoResponse.class).getUser().getIdentification() + "");
        CourseRequest.setParams(response);
        start(ADD_COURSE);

    }

    public void addClazz(String clazzName){

        ClazzRequest = new BaseRequest<>();
        AddClazzRequest request = new AddClazzRequest();
        request.setName(clazzName);
        // The user id comes from the application-wide request object rather than the stored user
        // info.
        request.setUserId( TApplication.getInstance().request.getUserId());
        ClazzRequest.setParams(request);
        start(ADD_CLASS);

    }

    public void uploadingConfig(long time, int week, int section){
        // Both checks show a toast and return before any request is built.
        if (checkedCourse == null || checkedCourse.getDataBean() == null){
            activity.showToast("请选择课程");
            return;
        }
        if (checkedClazz == null || checkedClazz.getDataBean() == null){
            activity.showToast("请选择班级");
            return;
        }
        configRequest = new BaseRequest<>();
        UserSyllabusConfigRequestBean bean = new UserSyllabusConfigRequestBean();

        bean.setCourseId(checkedCourse.getDataBean().getIdentification());
        bean.setClazzId(checkedClazz.getDataBean().getIdentification());
        bean.setScheduleDate(time);
        bean.setWeekday(week);
        bean.setSection(section);

        configRequest.setParams(bean);
        start(REQUEST_UPDATE);
        // Mirrors the submitted slot, with ids and names, so the completion callback can return it
        // without another fetch.
        scheduleTeach.setSection(section);
        scheduleTeach.setWeekday(week);
        scheduleTeach.setClazzId(checkedClazz.getDataBean().getIdentification());
        scheduleTeach.setClazzName(checkedClazz.getDataBean().getName());
        scheduleTeach.setCourseId(checkedCourse.getDataBean().getIdentification());
        scheduleTeach.setCourseName(checkedCourse.getDataBean().getName());

    }

    private void initAdapter() {
        mCrouseAdapter = new SubjectRVAdapter(mSelceterCrouse) ;
        mCrouseAdapter.openLoadAnimation();
        mCrouseAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Item type 1 is a normal entry and type 2 is the "add" entry; any other type is
                // ignored.
                switch (mSelceterCrouse.get(position).getItemType()) {
                    case 1://普通条目
                        checkCourse(position);
                        // Redraws every item, because the previously selected entry also changed
                        // its flag.
                        mCrouseAdapter.notifyDataSetChanged();
                        break;
                    case 2://添加条目
                        // The dialog's result leads to addCourse, and addCourseSuccess inserts the
                        // new course at this position, which pushes the add entry down by one.
                        addCourseView = view;
                        addCoursePosition = position;
                        activity.showStageDialog(TYPE_COURSE);
                        break;
                }

            }
        });


        mClazzAdapter = new SubjectRVAdapter(mSelceterClazz) ;
        mClazzAdapter.openLoadAnimation();
        mClazzAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                switch (mSelceterClazz.get(position).getItemType()) {
                    case 1://普通条目
                        checkClazz(position);
                        mClazzAdapter.notifyDataSetChanged();
                        break;
                    case 2://添加条目
                        addClazzView = view;
                        addClazzPosition = position;
                        activity.showStageDialog(TYPE_CLAZZ);
                        break;
                }

            }
        });

    }

    /**
     * 选择课程
     * @param position
     */
    public void checkCourse(int position){
        // Single selection: the flag is true only at position and false on every other entry, the
        // add entry included. Example: three entries with position 1 give false, true, false. An
        // out-of-range position throws from get.
        checkedCourse = mSelceterCrouse.get(position);
        for (int i = 0; i < mSelceterCrouse.size(); i++){
            if (i == position){
                mSelceterCrouse.get(i).setSelceter(true);
            }else {
                mSelceterCrouse.get(i).setSelceter(false);
            }
        }
    }

    /**
     * 选择班级
     * @param position
     */
    public void checkClazz(int position){
        // Same single-selection rule as checkCourse, applied to the class list.
        checkedClazz = mSelceterClazz.get(position);
        for (int i = 0; i < mSelceterClazz.size(); i++){
            if (i == position){
                mSelceterClazz.get(i).setSelceter(true);
            }else {
                mSelceterClazz.get(i).setSelceter(false);
            }
        }

    }

    /**
     * 设置课程和班级列表的适配器
     *
     * @param rvCrouseList
     * @param rvClazzList
     */
    public void initAdapter(RecyclerView rvCrouseList,RecyclerView rvClazzList ) {
        // The adapters already exist from onCreate's initAdapter, so this only attaches them.
        rvCrouseList.setAdapter(mCrouseAdapter);
        rvClazzList.setAdapter(mClazzAdapter);
    }



    @Override
    protected void onTakeView(AddCourseForScheduleActivityV120 addCourseForScheduleActivityV120) {
        super.onTakeView(addCourseForScheduleActivityV120);
        // activity stays null until this runs, and addCourse, uploadingConfig and the callbacks
        // dereference it.
        activity = addCourseForScheduleActivityV120;
        if (isFirst){
            // Scrolls to the course chosen by getData or modifyTypeCourse.
            activity.scrollCourse(scorllCoursePositon);
        }

    }

    private void registerAPI() {
        // Each registration pairs an id with a factory that builds the call from fields at run
        // time, a success callback and BaseToastNetError for failures, so the matching field must
        // be set before start(id).
        restartableFirst(ADD_COURSE, new Func0<Observable<OpenResponse<CourseBean>>>() {
            @Override
            public Observable<OpenResponse<CourseBean>> call() {
                return TApplication.getServerAPI().addCourse(CourseRequest);
            }
        }, new NetCallBack<AddCourseForScheduleActivityV120, CourseBean>() {
            @Override
            public void callBack(AddCourseForScheduleActivityV120 addCourseForSchedulePresenter, CourseBean bean) {
                addCourseSuccess(bean);
            }
        }, new BaseToastNetError());

        restartableFirst(ADD_CLASS, new Func0<Observable<OpenResponse<ClassBean>>>() {
            @Override
            public Observable<OpenResponse<ClassBean>> call() {
                return TApplication.getServerAPI().addClazz(ClazzRequest);
            }
        }, new NetCallBack<AddCourseForScheduleActivityV120, ClassBean>() {
            @Override
            public void callBack(AddCourseForScheduleActivityV120 addCourseForSchedulePresenter, ClassBean bean) {
                addClazzSuccess(bean);
            }
        }, new BaseToastNetError());

        restartableFirst(CLASS_INFO, new Func0<Observable<OpenResponse<UserClazzesResponse>>>() {
            @Override
            public Observable<OpenResponse<UserClazzesResponse>> call() {
                BaseRequest request = new BaseRequest<>();
                // Sends the application-wide request object itself as the params.
                request.setParams(TApplication.getInstance().request);
                return TApplication.getServerAPI().getUserClazzes(request);
            }
        }, new NetCallBack<AddCourseForScheduleActivityV120, UserClazzesResponse>() {
            @Override
            public void callBack(AddCourseForScheduleActivityV120 addCourseForSchedulePresenter, UserClazzesResponse bean) {
                if (bean != null && dataHelper != null){
                    mSelceterClazz= dataHelper.getAllClass(bean);
                    mClazzAdapter.setNewData( mSelceterClazz);
                    // A class id set through setModifyClazzId (default -1, meaning none) wins over
                    // the helper's saved selection for both selection and scrolling.
                    if (modifyClazzId != -1){
                        modifyTypeClazz(modifyClazzId);
                    }else{
                        activity.scrollClazz( dataHelper.getCheckedClazzPosition());
                    }
                }
            }
        }, new BaseToastNetError());

        restartableFirst(REQUEST_UPDATE, new Func0<Observable<OpenResponse >>() {
            @Override
            public Observable<OpenResponse > call() {
                return TApplication.getServerAPI().updateUserUserSyllabusConfig(configRequest);
            }
        }, new NetCompleteBack<AddCourseForScheduleActivityV120 >() {
            @Override
            public void onComplete(AddCourseForScheduleActivityV120 addCourseForSchedulePresenter, OpenResponse  openResponse) {
                // The casts assume course entries wrap a CourseBean and class entries a ClassBean;
                // a failed cast or save is only printed, and the result is still returned.
                try {
                    dataHelper.saveCheckedClazz((ClassBean)checkedClazz.getDataBean());
                    dataHelper.saveCheckedCourse((CourseBean)checkedCourse.getDataBean());
                }catch (Exception e){
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.putExtra("params1",scheduleTeach);
                // The caller receives result code 111 with the ScheduleTeach filled by
                // uploadingConfig.
                activity.setResult(111,intent);
                activity.resultOk();
                activity.showToast("操作成功");
            }

        },new BaseToastNetError());
    }


    /**
     * 课程添加成功拉
     * @param seleterAddBaseBean
     */
    private void addCourseSuccess(CourseBean seleterAddBaseBean){
        DialogManager.dismissNetLoadingView();
        // Example: [A, B, add] with the add entry at 2 becomes [A, B, C, add], and checkCourse(2)
        // then selects C.
        mSelceterCrouse.add(addCoursePosition, new SelecterAddBean(seleterAddBaseBean));
        mCrouseAdapter.notifyItemInserted(addCoursePosition);

        // The count minus one leaves out the add entry; once 50 real entries exist, the add
        // entry's view is hidden.
        if (mCrouseAdapter.getItemCount() - 1 >= 50){
            addCourseView.setVisibility(View.GONE);
        }
        // The new course is persisted through the helper before it is selected.
        saveNewCreateCoures(seleterAddBaseBean);
        checkCourse(addCoursePosition);
        mCrouseAdapter.notifyDataSetChanged();

        activity.dismissAddDialog();
    }

    protected void saveNewCreateCoures(SeleterAddBaseBean seleterAddBaseBean){
        // The cast requires a CourseBean; addCourseSuccess, the caller shown here, passes one.
        dataHelper.saveNewCreateCoures((CourseBean) seleterAddBaseBean);
    }

    /**
     * 添加班级成功拉
     * @param seleterAddBaseBean
     */
    private void addClazzSuccess(ClassBean seleterAddBaseBean){
        DialogManager.dismissNetLoadingView();
        // Same insert, cap and select steps as addCourseSuccess, but the new class is not
        // persisted through the helper.
        mSelceterClazz.add(addClazzPosition, new SelecterAddBean(seleterAddBaseBean));
        mClazzAdapter.notifyItemInserted(addClazzPosition);

        if (mClazzAdapter.getItemCount() -1 >= 50){
            addClazzView.setVisibility(View.GONE);
        }

        checkClazz(addClazzPosition);
        mClazzAdapter.notifyDataSetChanged();
        activity.dismissAddDialog();
    }

    private long modifyClazzId = -1 ;

    /**
     * A linear search in which the last match wins; when nothing matches, the selection and scroll
     * are left unchanged.
     */
    public void modifyTypeClazz(long clazzId){
        int checkedClazzPosition = -1 ;
        for (int i = 0 ; i < mSelceterClazz.size() ; i++ ){
            // The "add" entry carries id -2, so it never matches.
            if (clazzId == mSelceterClazz.get(i).getDataBean().getIdentification()){
                checkedClazzPosition = i ;
            }
        }
        if (checkedClazzPosition != -1){
            checkClazz(checkedClazzPosition);
            activity.scrollClazz(checkedClazzPosition);
        }
    }

    private int modifyCourseId = -1 ;

    /**
     * Stores the found position in scorllCoursePositon, so it takes effect on the scroll only if
     * it runs before onTakeView reads that field.
     */
    public void modifyTypeCourse(int courseId){
        int checkedCoursePosition = -1 ;
        for (int i = 0 ; i < mSelceterCrouse.size() ; i++ ){
            if (courseId == mSelceterCrouse.get(i).getDataBean().getIdentification()){
                checkedCoursePosition = i ;
            }
        }
        if (checkedCoursePosition != -1){
            checkCourse(checkedCoursePosition);
            scorllCoursePositon = checkedCoursePosition;
        }
    }

    public void setModifyCourseId(int modifyCourseId) {
        this.modifyCourseId = modifyCourseId;
    }

    /**
     * Takes effect through the class-list callback, so it must be set before that response
     * arrives.
     */
    public void setModifyClazzId(long modifyClazzId) {
        this.modifyClazzId = modifyClazzId;
    }
}

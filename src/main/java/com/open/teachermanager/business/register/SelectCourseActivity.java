/*
 * Adapts the generic subject picker for schedule courses. The activity changes the wording and
 * returns the picked ids with result code 1001. Its nested presenter loads the choices from
 * SelectAndAddCourseHelper, creates new courses through the server, and stores the selection in
 * the helper's local schedule configuration instead of sending it to the server.
 */
package com.open.teachermanager.business.register;

import android.content.Intent;
import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.bean.AddCourseResponse;
import com.open.teachermanager.factory.bean.SelecterAddBean;
import com.open.teachermanager.helpers.SelectAndAddCourseHelper;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.CourseBean;
import com.open.tplibrary.factory.bean.SeleterAddBaseBean;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;

/**
 * 课表用的课程选择: 系统课程加自建课程, 选中的存入本地课表配置, 以结果码 1001 带回 id
 */
@RequiresPresenter(SelectCourseActivity.SelectCoursePresenter.class)
public class SelectCourseActivity extends SelectSubjectActivity<SelectCourseActivity.SelectCoursePresenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run after super.onCreate has set the layout. updateDialogText must come
        // after initView because it writes into the dialog views that initView creates.
        initTitle("管理课程");
        initView();
        updateDialogText("创建学科", "输入课程名称（最多8个字）");
    }

    @Override
    protected void noneAddNameDialog() {
        showToast("请输入课程名称");
    }

    @Override
    protected void noneSelectSubjectDialog() {
        showToast("请选择课程");
    }

    @Override
    public void updateSuccess(ArrayList<Integer> selectSubjectId, String selectSubjectName) {
        // Uses the same extras as the base version but result code 1001 instead of RESULT_OK. This
        // presenter always passes "" as the name.
        DialogManager.dismissNetLoadingView();
        Intent intent = new Intent();
        intent.putIntegerArrayListExtra("selectId", selectSubjectId);
        intent.putExtra("selectData", selectSubjectName);
        setResult(1001, intent);
        finish();
    }

    public static class SelectCoursePresenter extends SelectSubjectPresenter<SelectCourseActivity> {
        private final int ADD_COURSE = 12;
        private SelectAndAddCourseHelper helper;
        private BaseRequest<AddCourseResponse> request;

        @Override
        protected void initData() {
            // 选中项取本地课表配置
            helper = new SelectAndAddCourseHelper(false);
            List<SelecterAddBean> list = helper.getSubjectBeanList();
            for (int i = 0; i < list.size(); i++) {
                // Only entries with a non-null data bean reach the grid; the rest are dropped.
                if (list.get(i).getDataBean() != null) subjectBeanList.add(list.get(i));
            }
            mSelceterSubject.addAll(helper.getSelceterSubject());
        }

        @Override
        protected void registerAddAPI() {
            // ADD_COURSE (12) keys this restartable; the factory reads the request field at start
            // time, so addSubject sets it before calling start.
            restartableFirst(ADD_COURSE, new Func0<Observable<OpenResponse<CourseBean>>>() {
                @Override
                public Observable<OpenResponse<CourseBean>> call() {
                    return TApplication.getServerAPI().addCourse(request);
                }
            }, new NetCallBack<SelectCourseActivity, CourseBean>() {
                @Override
                public void callBack(SelectCourseActivity view, CourseBean bean) {
                    addSubjectSuccess(bean);
                }
            }, new BaseToastNetError());
        }

        @Override
        public void addSubject(String name) {
            request = new BaseRequest<>();
            // The course name and the cached user's id, as a string, go in the request params.
            // This reads the cached profile and expects it to be present.
            request.setParams(new AddCourseResponse(name,
                    PreferencesHelper.getInstance().getBean(UserInfoResponse.class).getUser().getIdentification() + ""));
            start(ADD_COURSE);
        }

        @Override
        protected void saveNewCreateCoures(SeleterAddBaseBean bean) {
            // The bean is cast to CourseBean; the beans this presenter creates come from the
            // addCourse response, which is a CourseBean.
            helper.saveNewCreateCoures((CourseBean) bean);
        }

        @Override
        protected void updateSubject(ArrayList<Integer> selectId) {
            // The selection is only saved locally through the helper; no network request is made
            // before the screen closes.
            helper.saveSelceterSubject(mSelceterSubject);
            activity.updateSuccess(selectId, "");
        }
    }
}

/*
 * Supplies class data to SelectClassActivity through the hooks of the subject selection presenter.
 * It registers two requests. CLASS_INFO loads the user's classes and fills the list and the
 * current selection through UserSyllabusConfigHelper, and ADD_CLASS creates a class by name.
 * Confirming a selection saves it through the helper and tells the activity to close with the ids.
 */
package com.open.teachermanager.business.schedule;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.business.register.SelectSubjectPresenter;
import com.open.teachermanager.factory.bean.AddClazzRequest;
import com.open.teachermanager.factory.bean.UserClazzesResponse;
import com.open.teachermanager.helpers.UserSyllabusConfigHelper;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.ClassBean;
import com.open.tplibrary.factory.bean.SeleterAddBaseBean;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func0;

public class SelectClassPresenter extends SelectSubjectPresenter<SelectClassActivity> {
    UserSyllabusConfigHelper userSyllabusConfigHelper;
    private final int CLASS_INFO = 10;
    private final int ADD_CLASS = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered ahead of super.onCreate, so the CLASS_INFO id that initData starts is already
        // known; the callback relies on the helper that initData creates.
        getClassDataApi();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        userSyllabusConfigHelper = new UserSyllabusConfigHelper();
        start(CLASS_INFO);
    }

    @Override
    protected void saveNewCreateCoures(SeleterAddBaseBean seleterAddBaseBean) {
    }

    /**
     * Built by addSubject and read by the ADD_CLASS factory when it runs, so each add sends the
     * latest name.
     */
    private BaseRequest<AddClazzRequest> request;

    @Override
    public void addSubject(String subjectName) {
        request = new BaseRequest<>();
        AddClazzRequest userSubjectRequest = new AddClazzRequest();
        userSubjectRequest.setName(subjectName);
        // The new class is tied to the user id stored on TApplication's request.
        userSubjectRequest.setUserId(TApplication.getInstance().request.getUserId());
        request.setParams(userSubjectRequest);
        start(ADD_CLASS);
    }

    @Override
    protected void updateSubject(ArrayList<Integer> selectSubjectId) {
        // Saves the current selection before handing control to the activity, which closes with
        // the ids and an empty name.
        userSyllabusConfigHelper.saveSelceterSubject(mSelceterSubject);
        ((SelectClassActivity) activity).updateSuccess(selectSubjectId, "");
    }

    @Override
    protected void registerAddAPI() {
        restartableFirst(ADD_CLASS, new Func0<Observable<OpenResponse<ClassBean>>>() {
            @Override
            public Observable<OpenResponse<ClassBean>> call() {
                return TApplication.getServerAPI().addClazz(request);
            }
        }, new NetCallBack<SelectClassActivity, ClassBean>() {
            @Override
            public void callBack(SelectClassActivity view, ClassBean response) {
                addSubjectSuccess(response);
            }
        }, new BaseToastNetError());
    }

    private void getClassDataApi() {
        restartableFirst(CLASS_INFO, new Func0<Observable<OpenResponse<UserClazzesResponse>>>() {
            @Override
            public Observable<OpenResponse<UserClazzesResponse>> call() {
                BaseRequest request = new BaseRequest<>();
                request.setParams(TApplication.getInstance().request);
                return TApplication.getServerAPI().getUserClazzes(request);
            }
        }, new NetCallBack<SelectClassActivity, UserClazzesResponse>() {
            @Override
            public void callBack(SelectClassActivity view, UserClazzesResponse response) {
                // The helper derives both the list and the selection from this response, and the
                // list then goes to the adapter through setNewData.
                subjectBeanList = userSyllabusConfigHelper.getAllClass(response);
                mSelceterSubject = userSyllabusConfigHelper.getmSelceterSubjectClazz();
                mSubjectRVAdapter.setNewData(subjectBeanList);
                // An empty class list, size 0, opens the activity's stage dialog.
                if (response.getClazzes().size() <= 0) view.showStageDialog();
            }
        }, new BaseToastNetError());
    }

}

/*
 * Sends the two network calls behind class creation: a lookup of existing classes matching the
 * chosen section, grade, class name and school, and the creation itself. Both restartable requests
 * are registered in onCreate and read the shared baseRequest field when started, so each public
 * method rebuilds that field before calling start. The lookup callback receives only the server
 * response, so getExistsClazzes stores its arguments in fields and passes them back to the
 * activity with the results.
 */
package com.open.teachermanager.business.clazz;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.bean.clazz.ClazzContentBean;
import com.open.teachermanager.factory.bean.clazz.ClazzListResponse;
import com.open.teachermanager.factory.bean.clazz.CreateClazzRequest;
import com.open.teachermanager.factory.bean.clazz.SchoolMsg;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.Observable;
import rx.functions.Func0;

public class ClazzCreatePresenter extends MPresenter<ClazzCreateActivity> {
    private String TAG = getClass().getSimpleName();
    /**
     * Ids that tie start() to the requests registered in onCreate.
     */
    public final int REQUEST_CREATE_CLAZZ = 2;
    public final int REQUEST_LIST_CLAZZ = 3;
    /**
     * Request body shared by both requests; each public method overwrites it just before calling
     * start.
     */
    private BaseRequest<CreateClazzRequest> baseRequest;
    /**
     * Arguments of the last lookup, kept so its callback can hand them back. createClazz does not
     * write these fields.
     */
    private int gradId;
    private String adressCode;
    private String center;
    private int userCreate;
    private String name;
    private String clazz;
    private int studySectionId;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        //创建班级
        restartableFirst(REQUEST_CREATE_CLAZZ, new Func0<Observable<OpenResponse<ClazzContentBean>>>() {
            @Override
            public Observable<OpenResponse<ClazzContentBean>> call() {
                // Reads baseRequest when called, so it sends the body built most recently before
                // start.
                return TApplication.getServerAPI().createClazz(baseRequest);
            }
        }, new NetCallBack<ClazzCreateActivity,ClazzContentBean>() {
            @Override
            public void callBack(ClazzCreateActivity activity,
                                 ClazzContentBean responseBean) {
                activity.createSuccess(responseBean);
            }
        }, new BaseToastNetError());

        //班级列表
        restartableFirst(REQUEST_LIST_CLAZZ, new Func0<Observable<OpenResponse<ClazzListResponse>>>() {
            @Override
            public Observable<OpenResponse<ClazzListResponse>> call() {
                return TApplication.getServerAPI().getExistsClazzes(baseRequest);
            }
        }, new NetCallBack<ClazzCreateActivity,ClazzListResponse>() {
            @Override
            public void callBack(ClazzCreateActivity activity,
                                 ClazzListResponse responseBean) {
                // With a null response, the activity is not called, neither for the list nor for
                // creation.
                if(responseBean != null)
                activity.getExistsClazzesSuccess(responseBean.getPager(),studySectionId,gradId,clazz,name,adressCode,center,userCreate);
            }
        }, new BaseToastNetError());
    }

    /**
     * Builds the creation body without paging fields. The school is rebuilt from its parts into a
     * new SchoolMsg.
     */
    public void createClazz(int studySectionId, int gradId, String strClazzName, String name, String adressCode, String center, int userCreate) {
        baseRequest = new BaseRequest<>();
        CreateClazzRequest createClazzRequest = new CreateClazzRequest();
        SchoolMsg schoolMsg = new SchoolMsg();
        schoolMsg.setName(name);
        schoolMsg.setAdressCode(adressCode);
        schoolMsg.setCenter(center);
        schoolMsg.setUserCreate(userCreate);
        createClazzRequest.setStudySectionId(studySectionId);
        createClazzRequest.setGradeId(gradId);
        createClazzRequest.setClazz(strClazzName);
        createClazzRequest.setSchoolMsg(schoolMsg);

        baseRequest.setParams(createClazzRequest);
        start(REQUEST_CREATE_CLAZZ);
    }

    /**
     * Paging values arrive as strings, for example page "1" of size "100" from the activity. The
     * fields are set before start so they are in place when the callback runs.
     */
    public void getExistsClazzes(String pageNumber, String pageSize,int studySectionId, int gradId, String strClazzName, String name, String adressCode, String center, int userCreate) {
        this.studySectionId = studySectionId;
        this.gradId = gradId;
        this.clazz = strClazzName;
        this.name = name;
        this.adressCode = adressCode;
        this.center = center;
        this.userCreate = userCreate;

        baseRequest = new BaseRequest<>();
        CreateClazzRequest createClazzRequest = new CreateClazzRequest();
        createClazzRequest.setPageNumber(pageNumber);
        createClazzRequest.setPageSize(pageSize);
        SchoolMsg schoolMsg = new SchoolMsg();
        schoolMsg.setName(name);
        schoolMsg.setAdressCode(adressCode);
        schoolMsg.setCenter(center);
        schoolMsg.setUserCreate(userCreate);
        createClazzRequest.setStudySectionId(studySectionId);
        createClazzRequest.setGradeId(gradId);
        createClazzRequest.setClazz(strClazzName);
        createClazzRequest.setSchoolMsg(schoolMsg);

        baseRequest.setParams(createClazzRequest);
        start(REQUEST_LIST_CLAZZ);
    }
}

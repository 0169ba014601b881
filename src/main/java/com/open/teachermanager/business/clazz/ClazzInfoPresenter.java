/*
 * Runs the network calls behind the class info screen. onCreate registers one restartable request
 * per id, pairing an Observable factory with a callback on the activity. Each public method stores
 * its request body in a field and then calls start(id), so the factory reads the body set just
 * before. Dissolve and quit reuse the body built by getClzzInfo, so they depend on a prior load
 * call. Errors in every registered request are reported through BaseToastNetError.
 */
package com.open.teachermanager.business.clazz;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.bean.clazz.ClazzIdRequest;
import com.open.teachermanager.factory.bean.clazz.DeleteMemberRequest;
import com.open.tpcommon.basecommon.BaseRequestBean;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.factory.ClazzEntity;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.DialogManager;

import rx.Observable;
import rx.functions.Func0;

public class ClazzInfoPresenter extends MPresenter<ClazzInfoActivity> {
    public final int  REQUEST_CLAZZINFO=2;
    public final int REQUEST_CLAZZDISSOLVE=3;//解散班级
    public final int REQUEST_CLAZZQUITE=4;//退出班级
    public final int REQUEST_CLAZZDELETE=5;//删除班级成员
    public final int REQUEST_CLAZZ_NAME=6;//修改班级名
    public final int REQUEST_CLAZZ_GRADLE=7;
    /**
     * Built by getClzzInfo and sent unchanged by the info, dissolve and quit requests.
     */
    private BaseRequest<ClazzIdRequest> baseRequest;
    private BaseRequest<DeleteMemberRequest> deleteRequset;
    /**
     * Body for the grade update, rebuilt on each updataClazzgrade call.
     */
    private BaseRequest<BaseRequestBean> nameRequset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        /**班级信息**/
        restartableFirst(REQUEST_CLAZZINFO, new Func0<Observable<OpenResponse<ClazzEntity>>>() {
            @Override
            public Observable<OpenResponse<ClazzEntity>> call() {
                // The factory runs when the request starts, so it sends whatever baseRequest holds
                // at that moment.
                return TApplication.getServerAPI().getClazzInfo(baseRequest);
            }
        }, new NetCallBack<ClazzInfoActivity, ClazzEntity>() {
            @Override
            public void callBack(ClazzInfoActivity activity, ClazzEntity clazzEntity) {
                // Hands the parsed class to the activity, which refreshes every label and the
                // grade picker.
                activity.updateView(clazzEntity);
            }
        }, new BaseToastNetError());

        /**解散班级**/
        restartableFirst(REQUEST_CLAZZDISSOLVE, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return TApplication.getServerAPI().dissolveClazz(baseRequest);
            }
        }, new NetCompleteBack<ClazzInfoActivity>() {
            @Override
            public void onComplete(ClazzInfoActivity activity, OpenResponse result) {
                // Shows a toast, sets result 789 for the caller, then closes the screen. The quit
                // callback below does the same.
                activity.showToast("解散成功");
                activity.setResult(789);
                activity.finish();
            }
        },new BaseToastNetError());


     /**退出班级**/
        restartableFirst(REQUEST_CLAZZQUITE, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return TApplication.getServerAPI().quitClazz(baseRequest);
            }
        }, new NetCompleteBack<ClazzInfoActivity>() {
            @Override
            public void onComplete(ClazzInfoActivity activity, OpenResponse result) {
                activity.showToast("退出成功");
                activity.setResult(789);
                activity.finish();
            }
        },new BaseToastNetError());


        /**删除班级成员**/
        restartableFirst(REQUEST_CLAZZDELETE, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return TApplication.getServerAPI().deleteClazzMember(deleteRequset);
            }
        }, new NetCompleteBack<ClazzInfoActivity>() {
            @Override
            public void onComplete(ClazzInfoActivity activity, OpenResponse result) {
                // Closes the loading view the activity opened just before deleteMember.
                DialogManager.dismissNetLoadingView();
                activity.deleteSuccess();
            }
        },new BaseToastNetError());

        /**更改年级名称**/
        restartableFirst(REQUEST_CLAZZ_GRADLE, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                // Goes through the shared common server API rather than TApplication's.
                return HttpMethods.getInstance().getCommonServerAPI().updateGradleName(nameRequset);
            }
        }, new NetCompleteBack<ClazzInfoActivity>() {
            @Override
            public void onComplete(ClazzInfoActivity activity, OpenResponse result) {
                // A finished grade update runs the same activity step as a member deletion: the
                // selection is cleared and result 790 is set.
                activity.deleteSuccess();
            }
        },new BaseToastNetError());

    }

    public void updataClazzName(long classId,String className){

        nameRequset=new BaseRequest<>();
        BaseRequestBean nameRequest=new BaseRequestBean();
        nameRequest.setIdentification(classId);
        nameRequest.setName(className);

        nameRequset.setParams(nameRequest);
        start(REQUEST_CLAZZ_NAME);
    }



    /**
     * The class id goes in identification and the chosen grade in gradeId of one BaseRequestBean.
     */
    public void updataClazzgrade(long classId,int gradleId){

        nameRequset=new BaseRequest<>();
        BaseRequestBean nameRequest=new BaseRequestBean();
        nameRequest.setIdentification(classId);
        nameRequest.setGradeId(gradleId);

        nameRequset.setParams(nameRequest);
        start(REQUEST_CLAZZ_GRADLE);
    }

    /**
     * deleteIds is the comma-joined user id list built by the activity, for example "12,34".
     */
    public void deleteMember(int clazzId,String deleteIds) {
        deleteRequset=new BaseRequest<>();
        DeleteMemberRequest deletemember=new DeleteMemberRequest();

        deletemember.setClazzId(clazzId);
        deletemember.setDeleteIds(deleteIds);
        deleteRequset.setParams(deletemember);

        start(REQUEST_CLAZZDELETE);
    }


    /**
     * Builds the body that the info, dissolve and quit requests all read.
     */
    public void getClzzInfo(int clazzId){
        ClazzIdRequest clazzid=new ClazzIdRequest();
        clazzid.setClazzId(clazzId);
        baseRequest=new BaseRequest<>();
        baseRequest.setParams(clazzid);
        start(REQUEST_CLAZZINFO);
    }


    /**
     * Sends the stored baseRequest, so it needs getClzzInfo to have run first; the activity's
     * onCreate does that.
     */
    public void dissolveClazz() {
        start(REQUEST_CLAZZDISSOLVE);
    }

    public void quiteClazz() {
        start(REQUEST_CLAZZQUITE);
    }
}

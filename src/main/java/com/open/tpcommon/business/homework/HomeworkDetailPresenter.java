/*
 * Backs the homework detail screen with four server calls: fetch the detail, delete the homework,
 * remind parents to sign, and record a parent's signature. onCreate registers each call as a
 * restartable keyed by an id, and each public method fills in the request field that call's
 * factory reads before starting that id. Results come back through HomeworkDetailActivity
 * callbacks, and BaseToastNetError toasts errors; the remind and sign errors also pass the
 * exception message to the activity. Reminding and signing share mRemindRequest, so whichever was
 * built last is what either call sends.
 */
package com.open.tpcommon.business.homework;

import android.os.Bundle;

import com.open.tpcommon.basecommon.BaseRequestBean;
import com.open.tpcommon.basecommon.CommonPresenter;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.factory.bean.homewrok.DeleteHomeWorkRequest;
import com.open.tpcommon.factory.bean.homewrok.HomeListEntity;
import com.open.tpcommon.factory.bean.homewrok.HomeWorkDetailRequest;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.DialogManager;

import rx.Observable;
import rx.functions.Func0;

/**
 * 作业布置详情
 */
public class HomeworkDetailPresenter extends CommonPresenter<HomeworkDetailActivity> {

    /**
     * One request field per body type; a factory reads its field when started, so the field must
     * be set before the matching start call.
     */
    private BaseRequest<HomeWorkDetailRequest> mRequest;
    private BaseRequest<BaseRequestBean> mRemindRequest;
    private BaseRequest<DeleteHomeWorkRequest> mDeleteRequest;
    /**
     * Restartable ids 3 to 6; each public method starts only the id whose factory reads the
     * request it just built.
     */
    private static final int REQUEST_HOMEWORK_DETAIL = 3;
    private static final int REQUEST_DELETE_HOMEWORK = 4;
    private static final int REQUEST_REMIND_SIGN = 5;
    private static final int REQUEST_PARENT_SIGN = 6;


    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        /**
         * 班级作业详情
         */
        restartableFirst(REQUEST_HOMEWORK_DETAIL, new Func0<Observable<OpenResponse<HomeListEntity>>>() {
            @Override
            public Observable<OpenResponse<HomeListEntity>> call() {
                return HttpMethods.getInstance().getCommonServerAPI()
                        .getHomeworkPublishDetailById(mRequest);
            }
        }, new NetCallBack<HomeworkDetailActivity, HomeListEntity>() {
            @Override
            public void callBack(HomeworkDetailActivity activity, HomeListEntity data) {
                // A null detail is dropped without calling the activity.
                if (data != null) {
                    activity.onSuccess(data);
                }
            }
        }, new BaseToastNetError());
        /**
         * 作业删除
         */
        restartableFirst(REQUEST_DELETE_HOMEWORK, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return HttpMethods.getInstance().getCommonServerAPI()
                        .deleteHomeWork(mDeleteRequest);
            }
        }, new NetCompleteBack<HomeworkDetailActivity>() {
            @Override
            public void onComplete(HomeworkDetailActivity activity, OpenResponse response) {
                // The activity is told first, then the shared net-loading dialog is dismissed.
                activity.deleteSuccess();
                DialogManager.dismissNetLoadingView();
            }
        }, new BaseToastNetError<HomeworkDetailActivity>() {
            @Override
            public void call(HomeworkDetailActivity view, Throwable e) {
                // A failed delete only gets the default toast; the activity receives no callback.
                super.call(view, e);
            }
        });
        /**
         *  老师提醒
         */
        restartableFirst(REQUEST_REMIND_SIGN, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return HttpMethods.getInstance().getCommonServerAPI()
                        .remindHomeworkSign(mRemindRequest);
            }
        }, new NetCompleteBack<HomeworkDetailActivity>() {
            @Override
            public void onComplete(HomeworkDetailActivity activity, OpenResponse response) {
                activity.onRemindSuccess();
            }
        }, new BaseToastNetError<HomeworkDetailActivity>() {
            @Override
            public void call(HomeworkDetailActivity view, Throwable e) {
                super.call(view, e);
                // After the default toast, the exception message is forwarded as is, and it may be
                // null for a throwable that carries none.
                view.onRemindFaile(e.getMessage());

            }
        });
        /**
         * 家长签字
         */
        restartableFirst(REQUEST_PARENT_SIGN, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return HttpMethods.getInstance().getCommonServerAPI()
                        .signHomeworkPublish(mRemindRequest);
            }
        }, new NetCompleteBack<HomeworkDetailActivity>() {
            @Override
            public void onComplete(HomeworkDetailActivity activity, OpenResponse response) {
                activity.onParentSignSuccess();
            }
        }, new BaseToastNetError<HomeworkDetailActivity>() {
            @Override
            public void call(HomeworkDetailActivity view, Throwable e) {
                super.call(view, e);
                view.onParentSignFaile(e.getMessage());

            }
        });
    }

    /**
     * 班级作业详情
     */
    public void getHomeworkDetail(long id, long clazzId) {
        mRequest = new BaseRequest<>();
        HomeWorkDetailRequest bean = new HomeWorkDetailRequest();
        // The body carries both the homework's identification and its class id.
        bean.setIdentification(id);
        bean.setClazzId(clazzId);
        mRequest.setParams(bean);
        start(REQUEST_HOMEWORK_DETAIL);

    }

    /**
     * 删除作业
     */
    public void deleteHomeWork(String id) {
        mDeleteRequest = new BaseRequest<>();
        DeleteHomeWorkRequest bean = new DeleteHomeWorkRequest();
        // The delete id is a String here, unlike the long id used for the detail request.
        bean.setIdentification(id);
        mDeleteRequest.setParams(bean);
        start(REQUEST_DELETE_HOMEWORK);

    }

    /**
     * 老师提醒家长签字
     */
    public void remindHomeworkSign(long id, String clazzId) {
        // Builds the same body shape as signHomework; only the started id differs, which selects
        // remindHomeworkSign.
        mRemindRequest = new BaseRequest<>();
        BaseRequestBean bean = new BaseRequestBean();
        bean.setIdentification(id);
        bean.setClazzId(clazzId);
        mRemindRequest.setParams(bean);
        start(REQUEST_REMIND_SIGN);

    }

    /**
     * 家长签字
     */
    public void signHomework(long id, String clazzId) {
        // Same body as the reminder, but starting REQUEST_PARENT_SIGN sends it to
        // signHomeworkPublish.
        mRemindRequest = new BaseRequest<>();
        BaseRequestBean bean = new BaseRequestBean();
        bean.setIdentification(id);
        bean.setClazzId(clazzId);
        mRemindRequest.setParams(bean);
        start(REQUEST_PARENT_SIGN);

    }


}

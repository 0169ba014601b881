/*
 * Loads the user's own posts for MySpeakFragment and handles reporting a post. The base presenter
 * runs the paged list request: onCall supplies the endpoint for the user's posts, and updateList
 * hands each result back to the view. onCreate registers the report request under REQUEST_REPORT,
 * and reportSpeak builds that request and starts it. setCollect stores the requested state so that
 * collectCallView can pass it to the view once the server responds.
 */
package com.open.tpcommon.business.speak;

import android.os.Bundle;

import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.factory.bean.speak.BroadSpeakListBean;
import com.open.tpcommon.factory.bean.speak.SpeakListRequest;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.ReportRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAble;

import rx.Observable;
import rx.functions.Func0;

public class MySpeakPresenter extends SpeakBasePresenter<MySpeakFragment> {
    public final int REQUEST_REPORT = 3;

    /**
     * Rebuilt on every report before start runs. The factory in onCreate reads this field when it
     * is called, so it sends the latest request.
     */
    private BaseRequest<ReportRequest> mReportRequest;
    private int mCollectState;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_REPORT, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return HttpMethods.getInstance().getCommonServerAPI().reportSpeak(mReportRequest);
            }
        }, new NetCompleteBack<MySpeakFragment>() {
            @Override
            public void onComplete(MySpeakFragment view, OpenResponse dataList) {
                // A success message is shown only for code 200. Other codes are dropped here, and
                // network errors go to BaseToastNetError.
                if (dataList.getCode() == 200) {
                    view.reportSucceed(dataList.getMessage());
                }
            }
        }, new BaseToastNetError());
    }

    /**
     * 更新UI
     * @param view
     * @param bean
     */
    @Override
    public void updateList(MySpeakFragment view, BroadSpeakListBean bean) {
        view.updateList();
    }

    @Override
    public Observable<OpenResponse<BroadSpeakListBean>> onCall(BaseRequest<PagerAble<SpeakListRequest>> pagerAble) {
        return HttpMethods.getInstance().getCommonServerAPI().getMySpeakList(pagerAble);
    }

    public void reportSpeak(int topicId) {
        BaseApplication.AppSettingOption settingOption = BaseApplication.getInstance().getAppSettingOption();
        // When no app settings are available, no report is sent and the user gets no feedback.
        if (settingOption != null) {
            mReportRequest = new BaseRequest<>();
            ReportRequest request = new ReportRequest();
            request.setTopicId(topicId);
            request.setUserId(settingOption.getUid());
            mReportRequest.setParams(request);
            start(REQUEST_REPORT);
        }
    }

    @Override
    public void setCollect(int topicId, int collectState) {
        super.setCollect(topicId, collectState);
        // Only the most recent requested state is kept, so with two overlapping requests the
        // callback reports the later one.
        mCollectState = collectState;
    }

    @Override
    public void collectCallView(MySpeakFragment view, OpenResponse response) {
        super.collectCallView(view, response);
        // The view gets the state that was asked for in setCollect, not a value read from the
        // response.
        view.onCollectSucceed(mCollectState);
    }
}

/*
 * Drives SpeakListActivity's crowd speak list, its banner, new-post check, click counting and
 * reporting. onCreate registers four request factories, under ids 2, 3, 4 and 5. Each public
 * trigger fills a request field and then calls start with the matching id, and the factory reads
 * that field only when it runs, so the field must be set first. setCrowdId must come before
 * getNewSpeakCount or any list update, because it creates the OrderListHelper they use. That
 * helper remembers the newest order data from loaded pages and sends it when asking for the
 * new-post count.
 */
package com.open.teachermanager.business.group;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.tpcommon.basecommon.BaseRequestBean;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.business.speak.SpeakBasePresenter;
import com.open.tpcommon.factory.bean.AddClickCountRequest;
import com.open.tpcommon.factory.bean.BannerEntity;
import com.open.tpcommon.factory.bean.speak.BroadSpeakListBean;
import com.open.tpcommon.factory.bean.speak.SpeakListRequest;
import com.open.tpcommon.factory.bean.speak.SpeakNewCountRequest;
import com.open.tpcommon.helpers.OrderListHelper;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.ReportRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAble;
import com.open.tplibrary.utils.StrUtils;

import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class SpeakListPresenter extends SpeakBasePresenter<SpeakListActivity> {
    /**
     * Public id of the new-post-count request, matching the start call in getNewSpeakCount.
     */
    public final int REQUEST_NEWCOUNT = 2;
    /**
     * Built by getNewSpeakCount and wrapped in a new BaseRequest each time the factory runs.
     */
    private SpeakNewCountRequest request;

    private BaseRequest bannerRequest;// 获取Banner 图片
    private static final int REQUEST_BANNER_LIST = 4;

    private BaseRequest<AddClickCountRequest> addClickRequest;
    private static final int ADDCLICK = 3;

    private BaseRequest<ReportRequest> mReportRequest;
    public final int REQUEST_REPORT = 5;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The factory reads the request field at call time, so it always sends the values from the
        // latest getNewSpeakCount call.
        restartableFirst(REQUEST_NEWCOUNT,
                new Func0<Observable<OpenResponse<Integer>>>() {
                    @Override
                    public Observable<OpenResponse<Integer>> call() {
                        BaseRequest<SpeakNewCountRequest> req = new BaseRequest<>();
                        req.setParams(request);
                        return TApplication.getServerAPI().getNewSpeakNewCount(req);
                    }
                }, new NetCallBack<SpeakListActivity, Integer>() {
                    @Override
                    public void callBack(SpeakListActivity speakListActivity, Integer count) {
                        // Only a positive count reaches the activity, so 0 causes no view update.
                        if (count > 0) {
                            speakListActivity.onNewCount(count);
                        }
                    }
                }, new BaseToastNetError());

        restartableFirst(REQUEST_BANNER_LIST,// Banner 图获取图片
                new Func0<Observable<OpenResponse<List<BannerEntity>>>>() {
                    @Override
                    public Observable<OpenResponse<List<BannerEntity>>> call() {
                        return HttpMethods.getInstance().getCommonServerAPI().getBannerList(bannerRequest);
                    }
                }, new NetCallBack<SpeakListActivity, List<BannerEntity>>() {
                    @Override
                    public void callBack(SpeakListActivity openView, List<BannerEntity> response) {
                        // The response list is handed to the view unchanged, including when it is
                        // empty.
                        openView.setBannerList(response);
                    }
                },
                new BaseToastNetError());

        restartableFirst(ADDCLICK,
                new Func0<Observable<OpenResponse>>() {

                    @Override
                    public Observable<OpenResponse> call() {
                        return TApplication.getServerAPI().addClickCount(addClickRequest);
                    }
                }, new NetCompleteBack<SpeakListActivity>() {
                    // A successful click-count call does nothing on screen; failures go through
                    // BaseToastNetError.
                    @Override
                    public void onComplete(SpeakListActivity speakListActivity, OpenResponse openResponse) {
                    }
                },
                new BaseToastNetError());

        restartableFirst(REQUEST_REPORT,
                new Func0<Observable<OpenResponse>>() {
                    @Override
                    public Observable<OpenResponse> call() {
                        return HttpMethods.getInstance().getCommonServerAPI().reportSpeak(mReportRequest);
                    }
                },
                new NetCompleteBack<SpeakListActivity>() {
                    @Override
                    public void onComplete(SpeakListActivity speakDetailActivity, OpenResponse response) {
                        // Only a code of 200 shows the success message from the server; other
                        // codes produce no view call here.
                        if (response.getCode() == 200) {
                            speakDetailActivity.reportSucceed(response.getMessage());
                        }
                    }
                }, new BaseToastNetError());
    }

    /**
     * The crowd id stays 1 until setCrowdId is called.
     */
    private long crowdId = 1;
    private OrderListHelper helper;

    public void setCrowdId(long id) {
        this.crowdId = id;
        // The helper key is the MD5 of "clazzTopic" followed by the user id and crowd id, so each
        // user and crowd pair keeps its own order list. Calling this again replaces the helper, so
        // the previous crowd's order data is not carried over.
        helper = new OrderListHelper(StrUtils.string2md5("clazzTopic" + TApplication.getInstance().getUid() + id));
    }

    /**
     * 分页列表更新数据调用
     *
     * @param openView
     * @param data
     */
    @Override
    public void updateList(SpeakListActivity openView, BroadSpeakListBean data) {
        // The newest order data is stored before the view refreshes, so a later getNewSpeakCount
        // compares against this page.
        updateMaxOrderList(data);
        openView.updateList();
    }

    /**
     * 分页列表网络请求数据调用
     *
     * @param pagerAbleBaseRequest
     * @return
     */
    @Override
    public Observable<OpenResponse<BroadSpeakListBean>> onCall(BaseRequest<PagerAble<SpeakListRequest>> pagerAbleBaseRequest) {
        return TApplication.getServerAPI().getSpeakList(pagerAbleBaseRequest);
    }

    /**
     * 获取是否有新内容
     */
    public void getNewSpeakCount() {
        // Needs setCrowdId to have run first, because helper is null until then. The saved order
        // list tells the server which posts are already known, so it can count only newer ones.
        request = new SpeakNewCountRequest();
        request.setOrderList(helper.getMaxOrderList());// 根据当前活动的分页列表中的id数据判断是否有新的活动
        request.setCrowdId(crowdId);
        start(REQUEST_NEWCOUNT);
    }

    /**
     * 更新下一次请求分页列表参数的排序
     *
     * @param data
     */
    private void updateMaxOrderList(BroadSpeakListBean data) {
        helper.updateMaxOrderList(data);
    }

    /**
     * 获取列表的数据
     */
    @Override
    public void getSpeakList() {
        SpeakListRequest request = new SpeakListRequest();
        request.setUserId(TApplication.getInstance().request.getUserId());
        request.setCrowdId(crowdId);
        // The list parameters are set on the shared pager before starting, so the request started
        // next carries this user and crowd.
        loadMoreDefault.pagerAble.setParam(request);

        start(99);

    }

    /**
     * 增加点击量
     *
     * @param identification 点击量对应的唯一标示
     */
    public void addClick(String identification) {
        // A new wrapper per call ensures the ADDCLICK factory sends only this identification.
        addClickRequest = new BaseRequest<>();
        AddClickCountRequest addClickCountRequest = new AddClickCountRequest();
        addClickCountRequest.setIdentification(identification);
        addClickRequest.setParams(addClickCountRequest);
        start(ADDCLICK);
    }

    /**
     * 获取 Banner 的图片
     *
     * @param location
     */
    public void getBannerList(String location) {
        bannerRequest = new BaseRequest();
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        baseRequestBean.setPositionStr(location);
        bannerRequest.setParams(baseRequestBean);
        start(REQUEST_BANNER_LIST);
    }

    public void reportSpeak(int topicId) {
        // Without app settings nothing is sent and no error is shown.
        BaseApplication.AppSettingOption appSettingOption = BaseApplication.getInstance().getAppSettingOption();
        if (appSettingOption != null) {
            mReportRequest = new BaseRequest<>();
            ReportRequest request = new ReportRequest();
            request.setTopicId(topicId);
            request.setUserId(appSettingOption.getUid());
            mReportRequest.setParams(request);
            start(REQUEST_REPORT);
        }
    }

    /**
     * Remembers the state requested by the last setCollect so that collectCallView can tell the
     * view which state was applied.
     */
    private int mCollectState;

    @Override
    public void setCollect(int mSourceId, int mCollectState) {
        super.setCollect(mSourceId, mCollectState);
        this.mCollectState = mCollectState;
    }

    @Override
    public void collectCallView(SpeakListActivity openView, OpenResponse openResponse) {
        super.collectCallView(openView, openResponse);
        // Passes the stored state, so if two collect calls overlap, the view receives the later
        // one for both responses.
        openView.onCollectSucceed(mCollectState);
    }
}

/*
 * Drives the topic ("speak") fragment by running its network requests and passing results back to
 * it. onCreate registers one restartable request per integer id. Each public method builds its
 * request object into a field and then calls start with that id, and the registered factory reads
 * the field when it runs, so the field must be set before start. After a list loads, updateList
 * stores the highest order seen through OrderListHelper, either under the general key or under a
 * section-plus-course key taken from mSubKey. The getNewSpeakCount variants later send that stored
 * order back to ask how many newer topics exist.
 */
package com.open.tpcommon.business.speak;

import android.os.Bundle;
import android.text.TextUtils;

import com.open.tpcommon.basecommon.BaseRequestBean;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.factory.bean.AddClickCountRequest;
import com.open.tpcommon.factory.bean.BannerEntity;
import com.open.tpcommon.factory.bean.speak.BroadSpeakListBean;
import com.open.tpcommon.factory.bean.speak.SpeakListRequest;
import com.open.tpcommon.factory.bean.speak.SpeakNewCountRequest;
import com.open.tpcommon.factory.bean.speak.SpeakNewCountTypeRequest;
import com.open.tpcommon.factory.bean.speak.SpeakTypeListRequest;
import com.open.tpcommon.helpers.OrderListHelper;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.ReportRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAble;
import com.open.tplibrary.utils.Config;
import com.open.tplibrary.utils.LogUtil;

import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class SpeakSmallPresenter extends SpeakBasePresenter<SpeakSmallFragment<SpeakSmallPresenter>> {

    /**
     * Taken from the runtime class, so a subclass logs under its own name.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * Built by getNewSpeakCount() and read only when the REQUEST_SPEAK_NEWCOUNT factory runs.
     */
    private BaseRequest<SpeakNewCountRequest> mSpeakRequest;

    /**
     * Filled by getNewSpeakCount(int, int); the REQUEST_NEWCOUNT factory wraps it in a new
     * BaseRequest each time it runs.
     */
    private SpeakNewCountTypeRequest request;

    private BaseRequest<ReportRequest> mReportRequest;

    /**
     * Request ids must stay distinct from each other, from ADDCLICK (5), from REQUEST_BANNER_LIST
     * (6) and from the list id 99 used below.
     */
    public final int REQUEST_NEWCOUNT = 2;

    public final int REQUEST_SPEAK_NEWCOUNT = 4;

    public final int REQUEST_REPORT = 3;

    private BaseRequest<AddClickCountRequest> addClickRequest;
    private static final int ADDCLICK = 5;

    private BaseRequest bannerRequest;

    private static final int REQUEST_BANNER_LIST = 6;

    private OrderListHelper helper;

    public SpeakSmallPresenter() {
        // Every order lookup and update in this presenter goes through this helper, created with
        // the key "speakmain".
        helper = new OrderListHelper("speakmain");
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Only a positive count reaches the view; a count of 0 leaves the fragment unchanged.
        restartableFirst(REQUEST_SPEAK_NEWCOUNT, new Func0<Observable<OpenResponse<Integer>>>() {
            @Override
            public Observable<OpenResponse<Integer>> call() {
                return HttpMethods.getInstance().getCommonServerAPI()
                        .getNewSpeakNewCount(mSpeakRequest);
            }
        }, new NetCallBack<SpeakSmallFragment<SpeakSmallPresenter>, Integer>() {


            @Override
            public void callBack(SpeakSmallFragment<SpeakSmallPresenter> view, Integer data) {
                if (data > 0) {
                    view.onNewCount(data);
                }
            }
        }, new BaseToastNetError());

        restartableFirst(REQUEST_NEWCOUNT, new Func0<Observable<OpenResponse<Integer>>>() {
            @Override
            public Observable<OpenResponse<Integer>> call() {
                // The wrapper is built inside call(), so a restart sends whatever request was last
                // stored in the field.
                BaseRequest baseRequest = new BaseRequest<>();
                baseRequest.setParams(request);
                return HttpMethods.getInstance().getCommonServerAPI()
                        .getNewSpeakForTypeCount(baseRequest);
            }
        }, new NetCallBack<SpeakSmallFragment<SpeakSmallPresenter>, Integer>() {


            @Override
            public void callBack(SpeakSmallFragment<SpeakSmallPresenter> view, Integer data) {
                if (data > 0) {
                    view.onNewCount(data);
                }
            }
        }, new BaseToastNetError());


        restartableFirst(REQUEST_REPORT, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return HttpMethods.getInstance().getCommonServerAPI().reportSpeak(mReportRequest);
            }
        }, new NetCompleteBack<SpeakSmallFragment<SpeakSmallPresenter>>() {

            @Override
            public void onComplete(SpeakSmallFragment<SpeakSmallPresenter> view, OpenResponse data) {
                // The view hears about the report only on code 200; any other code is dropped
                // here, and network failures go to the toast handler.
                if (data.getCode() == 200) {
                    view.reportSucceed(data.getMessage());
                }

            }
        }, new BaseToastNetError());



        restartableFirst(REQUEST_BANNER_LIST, new Func0<Observable<OpenResponse<List<BannerEntity>>>>() {
            @Override
            public Observable<OpenResponse<List<BannerEntity>>> call() {

                return HttpMethods.getInstance().getCommonServerAPI().getBannerList(bannerRequest);

            }
        }, new NetCallBack<SpeakSmallFragment<SpeakSmallPresenter>, List<BannerEntity>>() {


            @Override
            public void callBack(SpeakSmallFragment<SpeakSmallPresenter> view, List<BannerEntity> data) {

                // The list is passed as received, so an empty list also reaches the view.
                view.setBannerList(data);

            }
        }, new BaseToastNetError());


        restartableFirst(ADDCLICK, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return HttpMethods.getInstance().getCommonServerAPI().addClickCount(addClickRequest);
            }
        }, new NetCompleteBack<SpeakSmallFragment<SpeakSmallPresenter>>() {

            // The click count response is not used; only failures have an effect, through the
            // toast handler.
            @Override
            public void onComplete(SpeakSmallFragment<SpeakSmallPresenter> view, OpenResponse data) {
            }
        }, new BaseToastNetError());


    }

    @Override
    public void updateList(SpeakSmallFragment<SpeakSmallPresenter> view, BroadSpeakListBean data) {
        LogUtil.i(TAG, "SpeakSmallPresenter updateList max order 1");
        // 更新orderlist

        if (TextUtils.isEmpty(mSubKey)) {
            // An empty mSubKey means the last list was the general one, which getSpeakList() marks
            // by clearing the key.
            updateMaxOrderList(data);
        } else {
            updateMaxOrderList(mSubKey, data);
        }

        // The max order is stored before the view redraws, so a count check started from the view
        // uses the new order.
        view.updateList();

    }


    @Override
    public Observable<OpenResponse<BroadSpeakListBean>> onCall(BaseRequest<PagerAble<SpeakListRequest>> listBaseRequest) {
        return HttpMethods.getInstance().getCommonServerAPI().getSpeakList(listBaseRequest);
    }

    /**
     * Stores the highest order for the general list; a null result or a null helper stores
     * nothing.
     */
    protected void updateMaxOrderList(BroadSpeakListBean broadSpeakListBean) {
        if (broadSpeakListBean == null) {
            return;
        }
        if (helper == null) {
            return;
        }

        helper.updateMaxOrderList(broadSpeakListBean);
    }

    /**
     * 更新数据
     *
     * @param subkey
     * @param broadSpeakListBean
     */
    private void updateMaxOrderList(String subkey, BroadSpeakListBean broadSpeakListBean) {
        // An empty key means the last list loaded was not a section and course list, so nothing is stored.
        if (TextUtils.isEmpty(subkey)) {
            return;
        }

        if (broadSpeakListBean == null) {
            return;
        }
        if (helper == null) {
            return;
        }

        // Stored under subkey, the same key that getNewSpeakCount(int, int) reads back.
        helper.updateMaxOrderListForSpeak(subkey, broadSpeakListBean);
    }


    /**
     * 获取新话题的个数
     */
    public void getNewSpeakCount() {

        // A new wrapper is built on each call, so every count check sends the current stored order
        // and crowd id.
        mSpeakRequest = new BaseRequest<>();

        SpeakNewCountRequest request = new SpeakNewCountRequest();
        // 本地orderList
        request.setOrderList(helper.getMaxOrderList());
        request.setCrowdId(Config.getCrowdId());

        mSpeakRequest.setParams(request);
        start(REQUEST_SPEAK_NEWCOUNT);
    }


    /**
     * 按学段和课程获取新话题的个数
     */
    public void getNewSpeakCount(int courseSectionId, int courseId) {
        request = new SpeakNewCountTypeRequest();

        // The key is the two ids joined as text: section 2 and course 15 give "215". It must match
        // the key built in getSpeakList(int, int).
        String subKey = String.valueOf(courseSectionId) + String.valueOf(courseId);
        LogUtil.i(TAG, "subKey = " + subKey);
        long l = helper.getMaxOrderListForSpeak(subKey);

        // A stored order of 0 sends no request, so the view receives no count. The request field
        // is still replaced.
        if (l != 0) {
            request.setOrderList(l);
            request.setCrowdId(Config.getCrowdId());
            request.setStudySectionId(courseSectionId);
            request.setCourseId(courseId);
            start(REQUEST_NEWCOUNT);
        }

    }


    @Override
    public void getSpeakList() {

        BaseApplication.AppSettingOption appSettingOption = BaseApplication.getInstance().getAppSettingOption();

        // Without app settings there is no user id, and no list is requested.
        if (appSettingOption != null) {
            SpeakListRequest request = new SpeakListRequest();
            request.setUserId(appSettingOption.getUid());
            request.setCrowdId(Config.getCrowdId());
            // The params go on the shared pager before start(99), so that request reads this
            // filter.
            loadMoreDefault.pagerAble.setParam(request);
            // Clearing the key makes updateList store the result under the general order rather
            // than a section key.
            mSubKey = null;
            start(99);
        }
    }


    private String mSubKey;

    @Override
    protected void getSpeakList(int courseSectionId, int courseId) {
        BaseApplication.AppSettingOption appSettingOption = BaseApplication.getInstance().getAppSettingOption();

        if (appSettingOption != null) {
            // Set before the request starts, so the later updateList call files its max order
            // under this section and course.
            mSubKey = String.valueOf(courseSectionId) + String.valueOf(courseId);
            SpeakTypeListRequest request = new SpeakTypeListRequest();
            request.setCrowdId(Config.getCrowdId());
            request.setUserId(appSettingOption.getUid());
            request.setStudySectionId(courseSectionId);
            request.setCourseId(courseId);
            loadMoreDefault.pagerAble.setParam(request);
            start(99);
        }
    }


    /**
     * 举报话题
     */
    public void reportSpeak(int topicId) {
        BaseApplication.AppSettingOption appSettingOption = BaseApplication.getInstance().getAppSettingOption();

        // Without app settings, no report is sent.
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
     * Holds the state from the last setCollect call, because the collect response passed to
     * collectCallView does not include it.
     */
    private int mCollectState;

    @Override
    public void setCollect(int id, int collectOrCancle) {
        super.setCollect(id, collectOrCancle);
        mCollectState = collectOrCancle;
    }


    @Override
    public void collectCallView(SpeakSmallFragment<SpeakSmallPresenter> view, OpenResponse data) {
        super.collectCallView(view, data);
        // The base handling runs first, then the view gets the remembered collect or cancel value.
        view.onCollectSucceed(mCollectState);
    }

    // 添加点击计数

    public void addClick(String identification) {
        // Each call builds a new wrapper for the given identification; the response is ignored.
        addClickRequest = new BaseRequest<>();

        AddClickCountRequest addClickCountRequest = new AddClickCountRequest();

        addClickCountRequest.setIdentification(identification);

        addClickRequest.setParams(addClickCountRequest);
        start(ADDCLICK);
    }


    // Banner加载
    public void getBannerList(String positionStr) {
        // positionStr chooses which banners the server returns; the result is passed straight to
        // setBannerList.
        bannerRequest = new BaseRequest<>();
        BaseRequestBean bean = new BaseRequestBean();
        bean.setPositionStr(positionStr);
        bannerRequest.setParams(bean);

        start(REQUEST_BANNER_LIST);
    }


}

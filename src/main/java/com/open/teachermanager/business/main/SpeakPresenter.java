/*
 * Issues the network requests behind the post list screen and hands each result to the fragment.
 * onCreate registers three restartable requests, for the new-post count, the banner list and click
 * counting, and each one reads a request field that its public method fills just before calling
 * start with the matching id. Post pages go through getSpeakList, which puts a fixed crowd id and
 * the current user id into the fragment's paging helper and starts request 99; onCall supplies the
 * server call for those pages and updateList receives them. Every page also updates the helper's
 * max order list, which getNewSpeakCount sends in its count request.
 */
package com.open.teachermanager.business.main;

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
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAble;

import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class SpeakPresenter extends SpeakBasePresenter<SpeakFragment> {
    /**
     * Ids passed to start to run the matching request registered in onCreate; 99 is used by
     * getSpeakList.
     */
    public final int REQUEST_NEWCOUNT    = 2;
    private static final int REQUEST_BANNER_LIST      = 4;
    private static final int ADDCLICK                 = 3;
    private BaseRequest<AddClickCountRequest> addClickRequest;
    private BaseRequest     bannerRequest;
    private SpeakNewCountRequest request;

    private OrderListHelper helper;

    public SpeakPresenter() {
        super();
        // The helper keeps the max order list between calls, keyed by this name.
        helper = new OrderListHelper("speakmain");
    }


    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The factory reads the request field at call time, so getNewSpeakCount must assign it
        // before starting this id.
        restartableFirst(REQUEST_NEWCOUNT, new Func0<Observable<OpenResponse<Integer>>>() {
            @Override
            public Observable<OpenResponse<Integer>> call() {
                BaseRequest baseRequest = new BaseRequest();
                baseRequest.setParams(request);
                return TApplication.getServerAPI().getNewSpeakNewCount(baseRequest);
            }
        }, new NetCallBack<SpeakFragment, Integer>() {
            @Override
            public void callBack(SpeakFragment view, final Integer resultValues) {
                // A count of zero or less is ignored, so no popup appears when nothing is new.
                if (resultValues > 0) {
                    view.onNewCount(resultValues);
                }
            }
        }, new BaseToastNetError());
        restartableFirst(REQUEST_BANNER_LIST, new Func0<Observable<OpenResponse<List<BannerEntity>>>>() {

            @Override
            public Observable<OpenResponse<List<BannerEntity>>> call() {
                // The banner list comes from the common server API rather than the app's own one
                // used for the other requests.
                return HttpMethods.getInstance().getCommonServerAPI().getBannerList(bannerRequest);
            }

        }, new NetCallBack<SpeakFragment, List<BannerEntity>>() {
            @Override
            public void callBack(SpeakFragment view, final List<BannerEntity> responseData) {
                view.setBannerList(responseData);
            }
        }, new BaseToastNetError());

        // A successful click report needs no UI change, so completion does nothing and only errors
        // are shown as a toast.
        restartableFirst(ADDCLICK, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return TApplication.getServerAPI().addClickCount(addClickRequest);
            }
        }, new NetCompleteBack<SpeakFragment>() {
            @Override
            public void onComplete(SpeakFragment view, OpenResponse responseData) {

            }
        }, new BaseToastNetError()
        );
    }

    @Override
    public void updateList(SpeakFragment view, BroadSpeakListBean speakList) {
        // The order list is recorded before the fragment redraws, so a later getNewSpeakCount
        // sends the values from the newest page.
        updateMaxOrderList(speakList);
        view.updateList();
    }

    @Override
    public Observable<OpenResponse<BroadSpeakListBean>> onCall(BaseRequest<PagerAble<SpeakListRequest>> params) {
        return TApplication.getServerAPI().getSpeakList(params);
    }


    public void getNewSpeakCount() {
        // A fresh request object is made on each call and carries the helper's current max order
        // list with crowd id 1.
        request = new SpeakNewCountRequest();
        request.setOrderList(helper.getMaxOrderList());
        request.setCrowdId(1L);
        start(REQUEST_NEWCOUNT);
    }

    private void updateMaxOrderList(BroadSpeakListBean bean) {
        helper.updateMaxOrderList(bean);
    }

    /**
     * 获取说说列表
     */
    @Override
    public void getSpeakList() {
        SpeakListRequest request = new SpeakListRequest();
        // The user id is set only when the application holds a request object; otherwise the
        // request goes out without it.
        if (TApplication.getInstance().request != null) {
            request.setUserId(TApplication.getInstance().request.getUserId());
        }
        request.setCrowdId(1L);
        // loadMoreDefault is assigned by the fragment in initView; the request parameters are
        // stored on its pager, whose page number callers reset to 1 before refreshing.
        loadMoreDefault.pagerAble.setParam(request);
        start(99);

    }

    public void addClick(String params) {
        // The identification string from the tapped banner is wrapped in a new request each time,
        // then sent by the ADDCLICK request.
        addClickRequest = new BaseRequest<>();
        AddClickCountRequest addClickCountRequest = new AddClickCountRequest();
        addClickCountRequest.setIdentification(params);
        addClickRequest.setParams(addClickCountRequest);
        start(ADDCLICK);
    }

    public void getBannerList(String params) {
        // The position string, such as "TEACHERTOPIC" from the fragment, is the only parameter of
        // the banner request.
        bannerRequest = new BaseRequest();
        BaseRequestBean requestBean = new BaseRequestBean();
        requestBean.setPositionStr(params);
        bannerRequest.setParams(requestBean);
        start(REQUEST_BANNER_LIST);
    }
}

/*
 * Runs the collect screen's two network calls through restartable slots: the paged fetch of
 * collected items and the add-or-cancel collect request. Each public method first stores a request
 * field and then starts its slot, and the slot's factory reads that field when it fires, so the
 * setter must come before start. A list result is handed to the load-more container shared with
 * WrongCollectFragment, which then redraws. A completed collect call tells the fragment to remove
 * its selected row.
 */
package com.open.tpcommon.business.collect;

import android.os.Bundle;

import com.open.tpcommon.basecommon.BaseRequestBean;
import com.open.tpcommon.basecommon.CommonPresenter;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.business.wrong.WrongCollectRequest;
import com.open.tpcommon.business.wrong.WrongQuestionListResponse;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAble;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class WrongCollectPresenter extends CommonPresenter<WrongCollectFragment> {
    /**
     * The list fetch uses slot id 3 and the collect call uses slot id 10, so the two never share a
     * slot.
     */
    private final int REQUEST_COLLECT_WRONG_LIST = 3;
    /**
     * The fragment sets this before its first getCollectList. Its pagerAble carries the page
     * number along with the filter fields.
     */
    public OpenLoadMoreDefault<BaseRequestBean, WrongDetailEntity> loadMoreContainer;
    private BaseRequest<PagerAble> request;
    public void setLoadMoreContainer(OpenLoadMoreDefault<BaseRequestBean, WrongDetailEntity> loadMoreContainer) {
        this.loadMoreContainer = loadMoreContainer;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_COLLECT_WRONG_LIST, new Func0<Observable<OpenResponse<WrongQuestionListResponse>>>() {
            @Override
            public Observable<OpenResponse<WrongQuestionListResponse>> call() {
                // request is read at call time, so this sends whatever getCollectList stored last.
                return HttpMethods.getInstance().getCommonServerAPI().getCollectList(request);
            }
        }, new NetCallBack<WrongCollectFragment, WrongQuestionListResponse>() {
            @Override
            public void callBack(WrongCollectFragment view, WrongQuestionListResponse response) {
                List<WrongDetailEntity> list = response.getPager();
                // The page from response.getPager goes to the shared container, which wraps the
                // fragment's mList, and updateList then redraws.
                loadMoreContainer.fixNumAndClear();
                loadMoreContainer.loadMoreFinish(list);
                view.updateList();
            }
        }, new BaseToastNetError<WrongCollectFragment>(){
            @Override
            public void call(WrongCollectFragment wrongCollectFragment, Throwable e) {
                super.call(wrongCollectFragment, e);
            }
        });

        // This slot sends wrongCollectRequest as stored by the most recent doCollect.
        restartableFirst(REQUEST_COLLECT_WRONG, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return HttpMethods.getInstance().getCommonServerAPI().addOrCancelCollect(wrongCollectRequest);
            }
        }, new NetCompleteBack<WrongCollectFragment>() {
            @Override
            public void onComplete(WrongCollectFragment view, OpenResponse openResponse) {
              view.onCollectSucceed();
            }
        }, new BaseToastNetError());
    }
    public void getCollectList(String clazzId, String userId, String type) {
        request = new BaseRequest<>();
        // The filter is written into the shared pagerAble, so it travels with the page number the
        // fragment reset on refresh or the container keeps for load-more.
        loadMoreContainer.pagerAble.setClazzId(clazzId);
        loadMoreContainer.pagerAble.setUserId(userId);
        loadMoreContainer.pagerAble.setType(type);
        request.setParams(loadMoreContainer.pagerAble);
        start(REQUEST_COLLECT_WRONG_LIST);
    }

    public final int REQUEST_COLLECT_WRONG = 10;
    private BaseRequest<WrongCollectRequest> wrongCollectRequest;
    /**
     * The fragment passes status 0 to cancel a collect, along with the clazz group id as clazzId
     * and the identification as extId.
     */
    public void doCollect(String userId, String clazzId, String extId, int status,String type) {
        wrongCollectRequest = new BaseRequest<>();
        WrongCollectRequest request = new WrongCollectRequest();
        request.setUserId(userId);
        request.setClazzId(clazzId);
        request.setExtId(extId);
        request.setStatus(status);
        request.setType(type);
        wrongCollectRequest.setParams(request);
        start(REQUEST_COLLECT_WRONG);
    }
}

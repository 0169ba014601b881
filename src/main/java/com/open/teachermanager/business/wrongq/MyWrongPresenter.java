/*
 * Loads one page of a class's wrong-question list and feeds it into the load-more container shared
 * with MyWrongListActivity. onCreate registers a restartable request under id 3. Its observable
 * factory reads the request field only when the request runs, so getMyWrongTitleClazzList has to
 * set the field before it calls start. setLoadMoreContainer must run first, because both the
 * request builder and the success callback use loadMoreContainer without a null check. A non-null
 * pager goes through fixNumAndClear and loadMoreFinish before the view refreshes, and errors go to
 * the base toast handler.
 */
package com.open.teachermanager.business.wrongq;

import android.os.Bundle;
import android.text.TextUtils;

import com.open.teachermanager.business.baseandcommon.BasePresenter;
import com.open.tpcommon.basecommon.BaseRequestBean;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.business.wrong.WrongQuestionListResponse;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAble;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class MyWrongPresenter extends BasePresenter<MyWrongListActivity> {


    private String TAG = MyWrongPresenter.class.getSimpleName();
    /**
     * Rebuilt on every getMyWrongTitleClazzList call; the factory in onCreate reads whatever value
     * is current when the request starts.
     */
    private BaseRequest<PagerAble> request;
    private final int REQUEST_MY_WRONG_LIST = 3;
    public OpenLoadMoreDefault<BaseRequestBean,WrongDetailEntity> loadMoreContainer;
    public void setLoadMoreContainer(OpenLoadMoreDefault<BaseRequestBean,WrongDetailEntity> loadMoreContainer){
        this.loadMoreContainer = loadMoreContainer;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_MY_WRONG_LIST, new Func0<Observable<OpenResponse<WrongQuestionListResponse>>>() {
            @Override
            public Observable<OpenResponse<WrongQuestionListResponse>> call() {
                return HttpMethods.getInstance().getCommonServerAPI().getMyWrongTitleListByClazzId(request);
            }
        }, new NetCallBack<MyWrongListActivity, WrongQuestionListResponse>() {
            @Override
            public void callBack(MyWrongListActivity view, WrongQuestionListResponse response) {
                List<WrongDetailEntity> wrongDetailEntityList = response.getPager();
                // A null pager leaves the container's items untouched, but the list is still asked
                // to redraw.
                if (wrongDetailEntityList!=null) {
                    loadMoreContainer.fixNumAndClear();
                    loadMoreContainer.loadMoreFinish(wrongDetailEntityList);
                    view.updateList();
                }else{
                    view.updateList();
                }
            }
        }, new BaseToastNetError<MyWrongListActivity>() {
            @Override
            public void call(MyWrongListActivity view, Throwable throwable) {
                super.call(view, throwable);
            }
        });
    }

    public void getMyWrongTitleClazzList(String classId){
        request = new BaseRequest<>();
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        // A null or empty classId leaves clazzGroupId unset, and a non-numeric one makes
        // Long.parseLong throw NumberFormatException.
        if (!TextUtils.isEmpty(classId))
            baseRequestBean.setClazzGroupId(Long.parseLong(classId));
        // The filter bean rides inside the container's pagerAble, so the request carries the
        // container's current paging state together with the class id.
        loadMoreContainer.pagerAble.setParam(baseRequestBean);
        request.setParams(loadMoreContainer.pagerAble);
        start(REQUEST_MY_WRONG_LIST);
    }

}

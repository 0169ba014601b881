/*
 * Sends the class-code search to the server API and reports the result to SearchClazzActivity.
 * onCreate registers a restartable request under id 2, and searchClazz stores a new request
 * holding the code and then starts it. A null result shows a "not found" toast, while a class goes
 * to onSucceed. Network errors are handled by BaseToastNetError.
 */
package com.open.teachermanager.business.clazz;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.bean.clazz.ClazzContentBean;
import com.open.teachermanager.factory.bean.clazz.SearchClazzRequest;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.Observable;
import rx.functions.Func0;

public class SearchClazzPresenter extends MPresenter<SearchClazzActivity> {
    public final int REQUEST_SEARCH = 2;
    /**
     * Replaced by each searchClazz call and read by the factory when the request is built, so it
     * must be set before start.
     */
    private BaseRequest<SearchClazzRequest> baseRequest;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_SEARCH, new Func0<Observable<OpenResponse<ClazzContentBean>>>() {
            @Override
            public Observable<OpenResponse<ClazzContentBean>> call() {
                return TApplication.getServerAPI().searchClazz(baseRequest);
            }
        }, new NetCallBack<SearchClazzActivity, ClazzContentBean>() {
            @Override
            public void callBack(SearchClazzActivity SearchClazzActivity, ClazzContentBean clazzItemBean) {
                // A successful reply with no class counts as "not found" and does not open the
                // success screen.
                if (clazzItemBean == null) {
                    SearchClazzActivity.showToast("未查找到班级");
                } else {
                    SearchClazzActivity.onSucceed(clazzItemBean);
                }
            }
        }, new BaseToastNetError());

    }


    public void searchClazz(String code) {
        baseRequest = new BaseRequest<SearchClazzRequest>();
        SearchClazzRequest searchClazzRequest = new SearchClazzRequest();
        searchClazzRequest.setCode(code);
        baseRequest.setParams(searchClazzRequest);
        start(REQUEST_SEARCH);
    }
}

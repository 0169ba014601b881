/*
 * Loads the classes the teacher has joined, one page at a time, for ClazzMainActivity. onCreate
 * registers request REQUEST_CLAZZLIST, and getClazzList starts it. Each start builds its request
 * from loadMoreDefault.pagerAble as it is at that moment, so the page number set by the activity
 * decides the page fetched. On success the pager is handed to loadMoreDefault and the view's
 * updateList runs. Errors go to BaseToastNetError.
 */
package com.open.teachermanager.business.clazz;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.bean.clazz.ClazzListBean;
import com.open.tpcommon.factory.bean.ClazzItemBean;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAble;
import com.open.tplibrary.utils.OpenLoadMoreDefault;

import rx.Observable;
import rx.functions.Func0;

/**
 * 班级列表
 */

public class ClazzMainPresenterActivity extends MPresenter<ClazzMainActivity> {

    public final int REQUEST_CLAZZLIST = 2;
    public OpenLoadMoreDefault<String, ClazzItemBean> loadMoreDefault;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The factory runs on each start and reads loadMoreDefault, which ClazzMainActivity
        // assigns in initView. A start before that assignment would find it null.
        restartableFirst(REQUEST_CLAZZLIST, new Func0<Observable<OpenResponse<ClazzListBean>>>() {
            @Override
            public Observable<OpenResponse<ClazzListBean>> call() {
                BaseRequest<PagerAble> request = new BaseRequest<PagerAble>();
                request.setParams(loadMoreDefault.pagerAble);
                return TApplication.getServerAPI().getJoinClazz(request);

            }
        }, new NetCallBack<ClazzMainActivity, ClazzListBean>() {
            @Override
            public void callBack(ClazzMainActivity view, ClazzListBean data) {
                // Hands the response's pager to loadMoreDefault before the view redraws, so the
                // adapter sees the updated list.
                loadMoreDefault.fixNumAndClear();
                loadMoreDefault.loadMoreFinish(data.getPager());
                view.updateList();
            }
        }, new BaseToastNetError());

    }


    public void getClazzList() {
        start(REQUEST_CLAZZLIST);
    }

}

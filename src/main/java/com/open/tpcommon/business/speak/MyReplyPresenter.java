/*
 * Loads the signed-in user's comments page by page for MyReplyFragment. The fragment supplies
 * loadMoreDefault, whose pagerAble carries both the page number and the query. getSpeakList sets
 * the query and starts REQUEST_LIST, whose factory sends pagerAble as it stands at that moment. On
 * success the helper is given the returned pager and the fragment redraws; failures show a toast.
 */
package com.open.tpcommon.business.speak;

import android.os.Bundle;
import android.util.Log;

import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.factory.bean.speak.Reply;
import com.open.tpcommon.factory.bean.speak.ReplyListBean;
import com.open.tpcommon.factory.bean.speak.SpeakListRequest;
import com.open.tplibrary.base.BaseApplication;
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
 * Classes : 我的评论列表
 */
public class MyReplyPresenter extends MPresenter<MyReplyFragment> {


    public final int REQUEST_LIST = 1;
    /**
     * Set by the fragment before the first request, because both the factory and the callback
     * dereference it.
     */
    public OpenLoadMoreDefault<SpeakListRequest, Reply> loadMoreDefault;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_LIST,
                new Func0<Observable<OpenResponse<ReplyListBean>>>() {
                    @Override
                    public Observable<OpenResponse<ReplyListBean>> call() {
                        // Built on every run, so a refresh or a next page sends the current page
                        // number.
                        BaseRequest<PagerAble<SpeakListRequest>> baseRequest = new BaseRequest();
                        baseRequest.setParams(loadMoreDefault.pagerAble);
                        return HttpMethods.getInstance().getCommonServerAPI().getMyComment(baseRequest);
                    }
                }, new NetCallBack<MyReplyFragment, ReplyListBean>() {
                    @Override
                    public void callBack(MyReplyFragment mFragment, ReplyListBean listBean) {
                        Log.i("onion", "response" + listBean);
                        // Both helper calls finish before updateList, so the list is settled when
                        // the adapter redraws.
                        loadMoreDefault.fixNumAndClear();
                        loadMoreDefault.loadMoreFinish(listBean.getPager());
                        mFragment.updateList();
                    }
                }, new BaseToastNetError());
    }


    /**
     * Rebuilds the query with the current uid on each call but leaves the page number to the
     * helper; nothing happens without app settings.
     */
    public void getSpeakList() {
        BaseApplication.AppSettingOption appSettingOption = BaseApplication.getInstance()
                .getAppSettingOption();
        if (appSettingOption != null) {
            SpeakListRequest speakListRequest = new SpeakListRequest();
            speakListRequest.setUserId(appSettingOption.getUid());
            loadMoreDefault.pagerAble.setParam(speakListRequest);
            start(REQUEST_LIST);
        }
    }

}

/*
 * Sends the two updates TestWrongDetailActivity asks for: the question's membership in the
 * wrong-question bank, and its level. addStroe and addFine each build a fresh BaseRequest around a
 * BelongWrongBean, store it in the shared request field, then start a restartable registered in
 * onCreate whose factory reads that field. Both restartables call the same server method; they
 * differ in what the bean carries and in which activity callback gets the reply. Errors in both go
 * to BaseToastNetError.
 */
package com.open.teachermanager.business.wrongq.test;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.business.wrongq.WrongDetailActivity;
import com.open.teachermanager.business.wrongq.WrongDetailPresenter;
import com.open.teachermanager.factory.bean.BelongWrongBean;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.Observable;
import rx.functions.Func0;

public class TestWrongDetailPresenter<T> extends WrongDetailPresenter<TestWrongDetailActivity> {

    /**
     * start uses these ids to pick which registration in onCreate runs, so the two must differ.
     */
    private static final int REQUEST_BELONG_WRONG = 100;
    private static final int REQUEST_BELONG_LEVE = 101;
    /**
     * The factories read this field instead of taking an argument, so addStroe and addFine must
     * assign it before calling start.
     */
    BaseRequest<BelongWrongBean> request;


    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // restartableFirst only registers a factory, a result callback and an error callback under
        // the id; the request runs once start is called with that id.
        restartableFirst(REQUEST_BELONG_WRONG,
                new Func0<Observable<OpenResponse<WrongDetailEntity>>>() {
                    @Override
                    public Observable<OpenResponse<WrongDetailEntity>> call() {
                        return TApplication.getServerAPI().getUpdateWrongTitleLevel(request);
                    }
                },
                new NetCallBack<WrongDetailActivity, WrongDetailEntity>() {

                    @Override
                    public void callBack(WrongDetailActivity activity, WrongDetailEntity data) {
                        // A null reply is dropped and the bank button keeps its label; the cast
                        // relies on this presenter serving TestWrongDetailActivity.
                        if (data != null) {
                            ((TestWrongDetailActivity) activity).onSuccessStroe(
                                    data.getBelongWrongTitleDatabase());
                        }
                    }
                },
                new BaseToastNetError<WrongDetailActivity>() {
                    @Override
                    public void call(WrongDetailActivity view, Throwable
                            throwable) {
                        super.call(view, throwable);
                    }
                });
        restartableFirst(REQUEST_BELONG_LEVE,
                new Func0<Observable<OpenResponse<WrongDetailEntity>>>() {
                    @Override
                    public Observable<OpenResponse<WrongDetailEntity>> call() {
                        return TApplication.getServerAPI().getUpdateWrongTitleLevel(request);
                    }
                },
                new NetCallBack<WrongDetailActivity, WrongDetailEntity>() {

                    @Override
                    public void callBack(WrongDetailActivity activity, WrongDetailEntity data) {
                        ((TestWrongDetailActivity) activity).onSuccessFine(data);
                    }
                },
                new BaseToastNetError<WrongDetailActivity>() {
                    @Override
                    public void call(WrongDetailActivity view, Throwable
                            throwable) {
                        super.call(view, throwable);
                    }
                });
    }

    /**
     * 添加到错题库或移除
     */
    public void addStroe(long ID, int dbInt) {
        // A new request each call, so a bank flag never rides along with a level request or the
        // other way round.
        request = new BaseRequest<>();
        BelongWrongBean belongWrongBean = new BelongWrongBean();
        belongWrongBean.setIdentification(ID);
        belongWrongBean.setBelongWrongTitleDatabase(dbInt);
        request.setParams(belongWrongBean);
        start(REQUEST_BELONG_WRONG);
    }

    /**
     * 设置错题等级
     */
    public void addFine(long ID, String level) {
        request = new BaseRequest<>();
        BelongWrongBean belongWrongBean = new BelongWrongBean();
        belongWrongBean.setIdentification(ID);
        belongWrongBean.setWrongTitleLevel(level);
        request.setParams(belongWrongBean);
        start(REQUEST_BELONG_LEVE);
    }
}

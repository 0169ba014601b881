/*
 * Fetches the WrongCauseEntity list for SelectReasonActivity. onCreate registers a request under
 * GET_WRONG_NOTE_ALL whose factory sends an empty BaseRequest to getWrongCause. A successful list
 * goes to the activity's loadSucess, and errors go to BaseToastNetError. getWrongQuestionList
 * starts that request, so it only works after onCreate has registered it.
 */
package com.open.teachermanager.business.wrongq;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.WrongCauseEntity;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class WrongCausePresenter extends MPresenter<SelectReasonActivity> {

    /**
     * Key shared by restartableFirst and start; both calls must use the same id for the request to
     * run.
     */
    public final int GET_WRONG_NOTE_ALL=2;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(GET_WRONG_NOTE_ALL, new Func0<Observable<OpenResponse<List<WrongCauseEntity>>>>() {
            @Override
            public Observable<OpenResponse<List<WrongCauseEntity>>> call() {
                BaseRequest request = new BaseRequest();
                return TApplication.getServerAPI().getWrongCause(request);
            }
        }, new NetCallBack<SelectReasonActivity, List<WrongCauseEntity>>() {
            @Override
            public void callBack(SelectReasonActivity activity, List<WrongCauseEntity> wrongCauseEntities) {
                activity.loadSucess(wrongCauseEntities);
            }
        }, new BaseToastNetError());
    }

    public void getWrongQuestionList(){
        start(GET_WRONG_NOTE_ALL);
    }
}

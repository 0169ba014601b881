/*
 * Runs the details screen's four requests: load a note or a wrong note by id, and delete either
 * kind. Each public method first rebuilds the shared request with the id and the current user id.
 * It then starts the matching registered call, whose factory reads that field when it runs. Loads
 * pass the note to setViewData. Deletes show a toast, set result 123 and close the activity.
 */
package com.open.teachermanager.business.schedule;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.bean.LessonNotesBean;
import com.open.tpcommon.factory.UserIdWithIdRequest;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;

import rx.Observable;
import rx.functions.Func0;

public class LessonNoteDetailsPresenter extends MPresenter<LessonNoteDetailsActivity> {

    /**
     * Set in onTakeView. The delete callbacks use this field instead of their view argument.
     */
    private LessonNoteDetailsActivity activity;
    /**
     * Shared by all four calls. createRequest replaces it before each start, so it holds the
     * parameters of the most recent request.
     */
    BaseRequest<UserIdWithIdRequest> request;

    /**
     * Ids that tie each public method to the call registered under it.
     */
    public final int DELETE = 1;
    public final int DELETE_WRONG = 2;
    int GET_NOTE_DETAIL = 3;
    int GET_WORNG_DETAIL = 4;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        registerAPI();
    }

    @Override
    protected void onTakeView(LessonNoteDetailsActivity view) {
        super.onTakeView(view);
        activity = view;
    }

    /**
     * Registers each id with its request factory, success callback and toast error handler.
     * onCreate runs this once, so all four ids are registered before the activity starts a call.
     */
    private void registerAPI(){
        restartableFirst(DELETE, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return TApplication.getServerAPI().deleteNote(request);
            }
        }, new NetCompleteBack<LessonNoteDetailsActivity>() {
            @Override
            public void onComplete(LessonNoteDetailsActivity view, OpenResponse response) {
                activity.showToast("操作成功");
                // 123 matches the code the details activity forwards from the edit screen, so a
                // delete and an edit-triggered close report the same result.
                activity.setResult(123);
                activity.finish();
            }
        },new BaseToastNetError());

        restartableFirst(DELETE_WRONG, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return TApplication.getServerAPI().deleteWrongNote(request);
            }
        }, new NetCompleteBack<LessonNoteDetailsActivity>() {
            @Override
            public void onComplete(LessonNoteDetailsActivity view, OpenResponse response) {
                activity.showToast("操作成功");
                activity.setResult(123);
                activity.finish();
            }
        },new BaseToastNetError());
        restartableFirst(GET_NOTE_DETAIL, new Func0<Observable<OpenResponse<LessonNotesBean>>>() {
            @Override
            public Observable<OpenResponse<LessonNotesBean>> call() {
                return TApplication.getServerAPI().getNoteDetail(request);
            }
        }, new NetCallBack<LessonNoteDetailsActivity, LessonNotesBean>() {
            @Override
            public void callBack(LessonNoteDetailsActivity view, LessonNotesBean notesBean) {
               view.setViewData(notesBean);
            }
        },new BaseToastNetError());
        restartableFirst(GET_WORNG_DETAIL, new Func0<Observable<OpenResponse<LessonNotesBean>>>() {
            @Override
            public Observable<OpenResponse<LessonNotesBean>> call() {
                return TApplication.getServerAPI().getWorngDetail(request);
            }
        }, new NetCallBack<LessonNoteDetailsActivity, LessonNotesBean>() {
            @Override
            public void callBack(LessonNoteDetailsActivity view, LessonNotesBean notesBean) {
                view.setViewData(notesBean);
            }
        },new BaseToastNetError());
    }

    public void deleteNote(long identification){
        createRequest(identification);
        start(DELETE);
    }

    public void deleteWrongNote(long identification){
        createRequest(identification);
        start(DELETE_WRONG);
    }

    public void getNoteDetail(long identification){
        createRequest(identification);
        start(GET_NOTE_DETAIL);
    }

    public void getWorngDetail(long identification){
        createRequest(identification);
        start(GET_WORNG_DETAIL);
    }


    /**
     * Builds the parameters for one id: the note identification plus the user id taken from the
     * application's shared request. For example, deleteNote(42) sets identification 42 and then
     * starts DELETE.
     */
    private void createRequest(long identification){
        request = new BaseRequest<>();
        UserIdWithIdRequest params = new UserIdWithIdRequest();
        params.setIdentification(identification);
        params.setUserId(TApplication.getInstance().request.getUserId());
        request.setParams(params);
    }
}

/*
 * Serves the lesson note list screen: three ways of loading notes and one class deletion.
 * getLessonNoteData filters by section, schedule date and weekday, and passes the whole response
 * to updateData. getAllNoteData and getWrongNoteData fetch paged lists whose page comes from the
 * load-more container's pagerAble, then redraw through updateList. Every load's success and error
 * paths dismiss the network loading view. setLoadMoreContainer must be called before either paged
 * load, because those calls read the container when they run.
 */
package com.open.teachermanager.business.schedule;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.bean.DeleteClazzRequest;
import com.open.teachermanager.factory.bean.LessonAllNoteListResponse;
import com.open.teachermanager.factory.bean.LessonNoteListResponse;
import com.open.teachermanager.factory.bean.LessonNotesBean;
import com.open.teachermanager.factory.bean.NotepadListRequest;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAble;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.OpenLoadMoreDefault;
import com.open.tplibrary.utils.StrUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.functions.Func0;

public class LessonNotePresenter extends MPresenter<LessonNoteActivity> {

    /**
     * Filter parameters for GET_NOTE_LIST. Each public load method replaces it before calling
     * start.
     */
    BaseRequest<NotepadListRequest> request;
    private LessonNoteActivity activity;
    DateFormat dayFormat = new SimpleDateFormat("MM.dd");
    DeleteClazzRequest deleteClazzRequest;
    /**
     * Set through setLoadMoreContainer. Its pagerAble carries the page number sent by the paged
     * requests.
     */
    OpenLoadMoreDefault<String, LessonNotesBean> loadMoreContainer;
    public final int GET_NOTE_LIST = 1;
    public final int GET_NOTE_ALL = 2;
    public final int GET_WRONG_NOTE_ALL = 3;
    private final int DELETE_CLAZZ = 5;
    /**
     * Replaced, not appended to, by the notepads of each section-list response.
     */
    List<LessonNotesBean> lessonNotesBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        registAPI();
    }

    //初始化加载更多
    public void setLoadMoreContainer(OpenLoadMoreDefault<String, LessonNotesBean> loadMore){
        this.loadMoreContainer = loadMore;
    }


    @Override
    protected void onTakeView(LessonNoteActivity view) {
        super.onTakeView(view);
        activity = view;
    }

    public void getAllNoteData(){
        request = new BaseRequest<>();
        NotepadListRequest params = new NotepadListRequest();
        request.setParams(params);
        start(GET_NOTE_ALL);
    }

    public void getWrongNoteData(){
        request = new BaseRequest<>();
        NotepadListRequest params = new NotepadListRequest();
        request.setParams(params);
        start(GET_WRONG_NOTE_ALL);
    }

    /**
     * date must be non-null and is sent as epoch millis. For example, section 3 with weekday 2
     * fills those params plus the date and starts GET_NOTE_LIST.
     */
    public void getLessonNoteData(int section, Date date, int weekday){
        request = new BaseRequest<>();
        NotepadListRequest params = new NotepadListRequest();
        params.setSection(section);
        params.setScheduleDate(date.getTime());
        params.setWeekday(weekday);
        request.setParams(params);
        start(GET_NOTE_LIST);
    }

    /**
     * Joins the date as "MM.dd", the weekday converted by StrUtils, "第" section "节", two spaces
     * and the given day text. For example, section 2 yields "... 第2节  " followed by dayOfWeek.
     */
    public String getTitle(Date date, int section, int weekday, String dayOfWeek) {
        return dayFormat.format(date)
                + " "
                + StrUtils.weekday2Hanzi(weekday)
                + " 第"
                + section
                + "节  "+dayOfWeek;
    }

    /**
     * Resets paging so the next paged load asks for page 1. The container must already be set, or
     * this throws.
     */
    public void initPageNumber(){
        loadMoreContainer.pagerAble.pageNumber = 1;
    }

    /**
     * Stores the ids in the field that the DELETE_CLAZZ factory reads, which is why it is set
     * before start.
     */
    public void deleteClazz(int subjectId,int classId) {
        deleteClazzRequest = new DeleteClazzRequest(subjectId,classId);
        start(DELETE_CLAZZ);
    }

    private void registAPI(){
        restartableFirst(GET_NOTE_LIST, new Func0<Observable<OpenResponse<LessonNoteListResponse>>>() {
            @Override
            public Observable<OpenResponse<LessonNoteListResponse>> call() {
                return TApplication.getServerAPI().getNotepadList(request);
            }
        }, new NetCallBack<LessonNoteActivity, LessonNoteListResponse>() {
            @Override
            public void callBack(LessonNoteActivity view, LessonNoteListResponse lessonNoteListResponses) {
                lessonNotesBeanList = lessonNoteListResponses.getNotepads();
                activity.updateData(lessonNoteListResponses);
                DialogManager.dismissNetLoadingView();
            }
        },new BaseToastNetError<LessonNoteActivity>(){
            @Override
            public void call(LessonNoteActivity view, Throwable throwable) {
                super.call(view, throwable);
                DialogManager.dismissNetLoadingView();
            }
        });

        restartableFirst(GET_NOTE_ALL, new Func0<Observable<OpenResponse<LessonAllNoteListResponse>>>() {
            @Override
            public Observable<OpenResponse<LessonAllNoteListResponse>> call() {
                // A local request that shadows the field. The paged list sends pagerAble as its
                // params, not the contents of the request field.
                BaseRequest<PagerAble> request = new BaseRequest<>();
                request.setParams(loadMoreContainer.pagerAble);

                return TApplication.getServerAPI().getAllNotepadList(request);
            }
        }, new NetCallBack<LessonNoteActivity, LessonAllNoteListResponse>() {
            @Override
            public void callBack(LessonNoteActivity view, LessonAllNoteListResponse response) {
                // The container is updated with the returned pager before updateList redraws the
                // view.
                loadMoreContainer.fixNumAndClear();
                loadMoreContainer.loadMoreFinish(response.getPager());
                view.updateList();
                DialogManager.dismissNetLoadingView();
            }
        },new BaseToastNetError<LessonNoteActivity>(){
            @Override
            public void call(LessonNoteActivity view, Throwable throwable) {
                super.call(view, throwable);
                // On failure the container is told through loadMoreError, in addition to the toast
                // from the base handler.
                loadMoreContainer.loadMoreError();
                DialogManager.dismissNetLoadingView();
            }
        });

        restartableFirst(GET_WRONG_NOTE_ALL, new Func0<Observable<OpenResponse<LessonAllNoteListResponse>>>() {
            @Override
            public Observable<OpenResponse<LessonAllNoteListResponse>> call() {
                BaseRequest<PagerAble> request = new BaseRequest<>();
                request.setParams(loadMoreContainer.pagerAble);

                return TApplication.getServerAPI().getWrongNotepadList(request);
            }
        }, new NetCallBack<LessonNoteActivity, LessonAllNoteListResponse>() {
            @Override
            public void callBack(LessonNoteActivity view, LessonAllNoteListResponse response) {
                loadMoreContainer.fixNumAndClear();
                loadMoreContainer.loadMoreFinish(response.getPager());
                view.updateList();
                DialogManager.dismissNetLoadingView();
            }
        },new BaseToastNetError<LessonNoteActivity>(){
            @Override
            public void call(LessonNoteActivity view, Throwable throwable) {
                super.call(view, throwable);
                loadMoreContainer.loadMoreError();
                DialogManager.dismissNetLoadingView();
            }
        });

        // deleteClazzRequest is set by deleteClazz just before start, so the call reads the latest
        // weekday and section.
        restartableFirst(DELETE_CLAZZ, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                BaseRequest<DeleteClazzRequest> baseRequest = new BaseRequest<>();
                baseRequest.setParams(deleteClazzRequest);
                return TApplication.getServerAPI().deleteClazz(baseRequest);
            }
        }, new NetCompleteBack<LessonNoteActivity>() {
            @Override
            public void onComplete(LessonNoteActivity view, OpenResponse response) {
                // Only success calls back to the activity, through deleteSuccess. A failure goes
                // only through the base error handler.
                view.deleteSuccess();
            }
        },new BaseToastNetError<LessonNoteActivity>());
    }
}

/*
 * Builds signed multipart requests that add or edit lesson notes and wrong-question notes,
 * attaches the selected pictures after compression, and sends each through one of four network
 * tasks registered with restartableFirst. Each public save or update method puts its fields into a
 * map, passes the map and a fresh builder to StrUtils.buildSign, appends the token, and hands the
 * builder to setUploadBitmap. That callback stores the built body in the shared field and then
 * calls start with the task id, so a task factory always reads whatever body was set last. Success
 * handlers show a toast and call uploadSuccess on the view; error handlers run the base toast
 * handler and dismiss the loading view.
 */
package com.open.teachermanager.business.schedule;

import android.os.Bundle;
import android.util.Log;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.bean.schedule.ScheduleTeach;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.PictureCompressUtils;
import com.open.tplibrary.utils.StrUtils;
import com.open.tplibrary.utils.UploadFileRequestBody;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class AddAndModifyLessonNotePresenter extends MPresenter<AddAndModifyLessonNoteActivity> {

    /**
     * Task ids used both when registering in registerAPI and when calling start, so each value
     * must stay distinct or start(id) would run the wrong request.
     */
    public final int SAVE_NOTEPAD = 1;
    private final int MODIFY_NOTEPAD = 2;
    private final int SAVE_WRONG = 3;
    private final int MODIFY_WRONG = 4;
    private AddAndModifyLessonNoteActivity activity;
    /**
     * Shared by all four task factories. It is assigned in setUploadBitmap right before start, and
     * the factory reads it only when the task runs. A second save or update overwrites it.
     */
    private MultipartBody body;
    /**
     * Month and day with a dot, e.g. a date of March 5 formats as 03.05.
     */
    DateFormat dayFormat = new SimpleDateFormat("MM.dd");

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Registration happens here so all four ids exist before any save or update method reaches
        // start(id).
        registerAPI();
    }

    @Override
    protected void onTakeView(AddAndModifyLessonNoteActivity addAndModifyLessonNoteActivity) {
        super.onTakeView(addAndModifyLessonNoteActivity);
        activity = addAndModifyLessonNoteActivity;
    }

    private void registerAPI() {
        restartableFirst(SAVE_NOTEPAD, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return TApplication.getServerAPI().saveNotepad(body);
            }
        }, new NetCompleteBack<AddAndModifyLessonNoteActivity>() {
            @Override
            public void onComplete(AddAndModifyLessonNoteActivity train, OpenResponse result) {
                train.showToast("添加成功");
                // Only the add-notepad path resets the view's save state, on both success and
                // failure; the other three tasks never touch it.
                train.setSaveState(false);
                train.uploadSuccess();
            }
        },new BaseToastNetError<AddAndModifyLessonNoteActivity>(){

            @Override
            public void call(AddAndModifyLessonNoteActivity train, Throwable throwable) {
                // The base handler runs first, then the save state is reset and the loading view
                // is closed, since completion never arrives on an error.
                super.call(train, throwable);
                train.setSaveState(false);
                DialogManager.dismissNetLoadingView();
            }
        });

        restartableFirst(MODIFY_NOTEPAD, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return TApplication.getServerAPI().updateNotepad(body);
            }
        }, new NetCompleteBack<AddAndModifyLessonNoteActivity>() {
            @Override
            public void onComplete(AddAndModifyLessonNoteActivity train, OpenResponse result) {
                train.showToast("修改成功");
                train.uploadSuccess();

            }
        },new BaseToastNetError<AddAndModifyLessonNoteActivity>(){

            @Override
            public void call(AddAndModifyLessonNoteActivity train, Throwable throwable) {
                super.call(train, throwable);
                DialogManager.dismissNetLoadingView();
            }
        });


        restartableFirst(SAVE_WRONG, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return TApplication.getServerAPI().saveWrongNotepad(body);
            }
        }, new NetCompleteBack<AddAndModifyLessonNoteActivity>() {
            @Override
            public void onComplete(AddAndModifyLessonNoteActivity train, OpenResponse result) {
                train.showToast("添加成功");
                train.uploadSuccess();
            }
        },new BaseToastNetError<AddAndModifyLessonNoteActivity>(){

            @Override
            public void call(AddAndModifyLessonNoteActivity train, Throwable throwable) {
                super.call(train, throwable);
                DialogManager.dismissNetLoadingView();
            }
        });

        restartableFirst(MODIFY_WRONG, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return TApplication.getServerAPI().updateWrongNotepad(body);
            }
        }, new NetCompleteBack<AddAndModifyLessonNoteActivity>() {
            @Override
            public void onComplete(AddAndModifyLessonNoteActivity train, OpenResponse result) {
                train.showToast("修改成功");
                train.uploadSuccess();
            }
        },new BaseToastNetError<AddAndModifyLessonNoteActivity>(){
            @Override
            public void call(AddAndModifyLessonNoteActivity train, Throwable throwable) {
                super.call(train, throwable);
                DialogManager.dismissNetLoadingView();
            }
        });
    }


    public void updateWorngNote(String content, String delet, String id) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(TApplication.getInstance().request.getUserId()));
        map.put("content", content);
        map.put("id", id);
        // deleteImages is sent only when non-empty, so null and "" both leave the key out.
        if(delet!=null&&delet.length()>0){
            map.put("deleteImages",delet);
        }
        // The signed map covers only the entries put above. The token is appended afterward as a
        // separate form part, so it is not among the values given to buildSign.
        StrUtils.buildSign(builder, map);
        builder.addFormDataPart("token", TApplication.getInstance().token);
        // Nothing is sent here; the request starts only after picture compression calls back.
        setUploadBitmap(builder, MODIFY_WRONG);
    }

    public void saveWrongNote(String content) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(TApplication.getInstance().request.getUserId()));
        map.put("content", content);
        // Wrong-question notes carry only userId and content, with no class, course or date
        // fields.
        StrUtils.buildSign(builder, map);
        builder.addFormDataPart("token", TApplication.getInstance().token);
        setUploadBitmap(builder, SAVE_WRONG);
    }

    public void updateNote(String content, ScheduleTeach scheduleTeach, String section, String source, String syllabusType,
                           String syllabusDate, String notifyDate, String id,String delet) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(TApplication.getInstance().request.getUserId()));
        // The id names the existing note to update. saveNote builds the same map without it.
        map.put("id", id);
        map.put("content", content);
        map.put("source", source);
        map.put("syllabusType", syllabusType);
        if(delet!=null&&delet.length()>0){
            map.put("deleteImages", delet);
        }
        // Class and course fields are sent only when a schedule entry is given. The numeric ids
        // become strings by concatenation, e.g. 42 + "" gives "42".
        if (scheduleTeach != null) {
            map.put("clazzName", scheduleTeach.getClazzName());
            map.put("courseName", scheduleTeach.getCourseName());
            map.put("clazzId", scheduleTeach.getClazzId() + "");
            map.put("courseId", scheduleTeach.getCourseId() + "");
        }

        // section, syllabusDate and notifyDate are added only when non-null. content, source and
        // syllabusType are always put, even when null.
        if (section != null) {
            map.put("section", section);
        }

        if (syllabusDate != null) {
            map.put("syllabusDate", syllabusDate);
        }

        if (notifyDate != null) {
            map.put("notifyDate", notifyDate);
        }

        StrUtils.buildSign(builder, map);
        builder.addFormDataPart("token", TApplication.getInstance().token);
        setUploadBitmap(builder, MODIFY_NOTEPAD);
    }

    public void saveNote(String content, ScheduleTeach scheduleTeach, String section, String source, String syllabusType,
                         String syllabusDate, String notifyDate) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(TApplication.getInstance().request.getUserId()));
        map.put("content", content);
        map.put("source", source);
        map.put("syllabusType", syllabusType);
        if (scheduleTeach != null) {
            map.put("clazzName", scheduleTeach.getClazzName());
            map.put("courseName", scheduleTeach.getCourseName());
            map.put("clazzId", scheduleTeach.getClazzId() + "");
            map.put("courseId", scheduleTeach.getCourseId() + "");
        }

        if (section != null) {
            map.put("section", section);
        }

        if (syllabusDate != null) {
            map.put("syllabusDate", syllabusDate);
        }

        if (notifyDate != null) {
            map.put("notifyDate", notifyDate);
        }

        StrUtils.buildSign(builder, map);
        builder.addFormDataPart("token", TApplication.getInstance().token);
        setUploadBitmap(builder, SAVE_NOTEPAD);
    }


    /**
     * Joins the formatted day, the lesson index converted by StrUtils.lessonIndex2Hanzi, and, when
     * a course is given, the class and course names. That branch leaves a trailing space. Any
     * exception is printed and the empty string is returned.
     */
    public String getLinkText(Date date, int section, ScheduleTeach course) {
        String scheduleLinkText = "";
        try {
            if (course != null) {
                scheduleLinkText = dayFormat.format(date) + " " + StrUtils.lessonIndex2Hanzi(section) + " " + course.getClazzName() + " " + course.getCourseName() + " ";
            } else {
                scheduleLinkText = dayFormat.format(date) + " " + StrUtils.lessonIndex2Hanzi(section);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return scheduleLinkText;
    }

    /**
     * The builder and id are final because the anonymous compression callback uses them. If the
     * callback never runs, no request is started.
     */
    private void setUploadBitmap(final MultipartBody.Builder builder, final int id) {
        PictureCompressUtils.compressSelecterImager(new Action1<ArrayList<String>>() {
            @Override
            public void call(ArrayList<String> pathlist) {
                // Each compressed path becomes one form part named "ps", with the full path as its
                // filename. Every part is typed image/png whatever the file's real format. An
                // empty list still builds the body and starts the task.
                for (int i = 0; i < pathlist.size(); i++) {
                    File file = new File(pathlist.get(i));
                    //　创建请求体，将png图片转为二进制流
                     RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);
                    // The file body is wrapped so that upload progress is reported through the
                    // listener below.
                    builder.addFormDataPart("ps", pathlist.get(i), new UploadFileRequestBody(fileBody, new UploadFileRequestBody.ProgressListener() {
                        @Override
                        public void onProgress(long bytesWritten, long contentLength, boolean done) {
                            // Progress is only logged; the view is never updated from here.
                            Log.i("onion", "bytesWritten" + bytesWritten );

                        }
                    }));
                }

                // This assignment must come before start(id), because the task factory reads the
                // body field when it runs.
                body = builder.build();
                start(id) ;
            }
        });
    }
}

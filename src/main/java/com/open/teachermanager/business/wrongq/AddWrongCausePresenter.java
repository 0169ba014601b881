/*
 * Builds and sends a new wrong-question record for AddWrongActivity, and loads the course list of
 * a class. onCreate registers two requests under SAVE_WRONG and GET_COURSE. Each factory reads a
 * field (body or getCourseListRequest) when it runs, so the public methods fill that field first
 * and then call start. saveWrongNote assembles a multipart form and sends it one of two ways: as a
 * recorded zip file with its duration, or as the selected pictures after compression. Both ways
 * end by building body and starting SAVE_WRONG, and either outcome re-enables the activity's
 * create button.
 */
package com.open.teachermanager.business.wrongq;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.bean.ClazzCourseResponse;
import com.open.teachermanager.factory.bean.ClazzIdBean;
import com.open.tpcommon.factory.bean.WrongDetailEntity;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.KnowLedgeEntity;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.PictureCompressUtils;
import com.open.tplibrary.utils.StrUtils;
import com.open.tplibrary.utils.UploadFileRequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class AddWrongCausePresenter extends MPresenter<AddWrongActivity> {
    public final int SAVE_WRONG = 2;
    /**
     * Written by setZipFile or the compression callback just before start(SAVE_WRONG), and read by
     * the save factory.
     */
    private MultipartBody body;
    private final int GET_COURSE = 3;
    private BaseRequest<ClazzIdBean> getCourseListRequest;
    /**
     * Both public; saveWrongNote takes the video upload only when zipFileName is non-null and time
     * is non-empty.
     */
    public String zipFileName;
    public String time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restartableFirst(SAVE_WRONG, new Func0<Observable<OpenResponse<WrongDetailEntity>>>() {
            @Override
            public Observable<OpenResponse<WrongDetailEntity>> call() {
                return TApplication.getServerAPI().SaveWrongCause(body);
            }
        }, new NetCallBack<AddWrongActivity, WrongDetailEntity>() {
            @Override
            public void callBack(AddWrongActivity addWrongActivity, WrongDetailEntity data) {
                // On success the activity receives the saved entity, then its create button is
                // enabled again.
                addWrongActivity.addWrongSucess(data);
                addWrongActivity.setCreateBtnState(true);
            }
        }, new BaseToastNetError<AddWrongActivity>() {
            @Override
            public void call(AddWrongActivity addWrongActivity, Throwable error) {
                // super shows the error toast; the loading dialog is closed and the button
                // re-enabled so the user can try again.
                super.call(addWrongActivity, error);
                DialogManager.dismissNetLoadingView();
                addWrongActivity.setCreateBtnState(true);

            }
        });
        restartableFirst(GET_COURSE, new Func0<Observable<OpenResponse<ClazzCourseResponse>>>() {
            @Override
            public Observable<OpenResponse<ClazzCourseResponse>> call() {
                return TApplication.getServerAPI().getClazzCourse(getCourseListRequest);
            }
        }, new NetCallBack<AddWrongActivity, ClazzCourseResponse>() {
            @Override
            public void callBack(AddWrongActivity addWrongActivity, ClazzCourseResponse data) {
                addWrongActivity.loadCourseSucess(data);
            }
        }, new BaseToastNetError<AddWrongActivity>());
    }

    /**
     * 获取班级下的课程
     */
    public void getCourse(long clazzId) {
        // A new request object replaces the previous one on each call, so the factory sends the
        // latest clazzId.
        getCourseListRequest = new BaseRequest<>();
        ClazzIdBean clazzIdBean = new ClazzIdBean();
        clazzIdBean.setClazzId(clazzId);
        getCourseListRequest.setParams(clazzIdBean);
        start(GET_COURSE);
    }

    /**
     * 保存添加错题的数据
     */
    public void saveWrongNote(String questionName, String courseId, String sb, String name, String version, String testPointIds, ArrayList<KnowLedgeEntity.ChildrenKonwLedgeBean> knowLedgeSelectList) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        Map<String, String> fields = new HashMap<String, String>();
        // These four values go to StrUtils.buildSign together with the builder. token,
        // wrongCauseId (from name), viewStatus (from testPointIds) and the knowledge point ids are
        // added straight to the builder, outside that map.
        fields.put("userId", String.valueOf(TApplication.getInstance().request.getUserId()));
        fields.put("content", (questionName));
        fields.put("courseId", (courseId));
        fields.put("clazzGroupId", TApplication.getInstance().getClassId());
        StrUtils.buildSign(builder, fields);
        builder.addFormDataPart("token", TApplication.getInstance().token);
        builder.addFormDataPart("wrongCauseId", name);
        builder.addFormDataPart("viewStatus", testPointIds);
        // One knowledgePointIds part is added per selected item, so the field repeats; a null or
        // empty list adds none.
        if (knowLedgeSelectList != null && !knowLedgeSelectList.isEmpty()) {
            for (KnowLedgeEntity.ChildrenKonwLedgeBean item : knowLedgeSelectList) {
                builder.addFormDataPart("knowledgePointIds", item.getIdentification() + "");
            }
        }
        // Example: zipFileName set but time empty picks the TEXT branch, so the pictures are
        // uploaded instead of the zip.
        if (zipFileName != null && !TextUtils.isEmpty(time)) {
            builder.addFormDataPart("type", "VIDEO");
            setZipFile(builder, SAVE_WRONG);
        } else {
            builder.addFormDataPart("type", "TEXT");
            setUploadBitmap(builder, SAVE_WRONG);
        }
    }

    /**
     * 上传录制的zip音频和视频
     */
    private void setZipFile(MultipartBody.Builder builder, final int cmd) {
        // Returning here builds no body and starts no request.
        if (zipFileName == null) {
            return;
        }
        builder.addFormDataPart("zipFile", zipFileName, new UploadFileRequestBody(new File(zipFileName),
                new UploadFileRequestBody.ProgressListener() {
                    @Override
                    public void onProgress(long totalBytes, long remainingBytes, boolean done) {

                    }
                }));
        // Parts added to the builder after build() do not reach body, so body is built only after
        // videoTime.
        builder.addFormDataPart("videoTime", time);
        body = builder.build();
        start(cmd);
    }

    /**
     * 压缩选中的图片后上传
     */
    private void setUploadBitmap(final MultipartBody.Builder builder, final int cmd) {
        // Compression reports through this callback, so body is built and the request started only
        // once the list of compressed paths arrives, not when this method returns.
        PictureCompressUtils.compressSelecterImager(new Action1<ArrayList<String>>() {
            @Override
            public void call(ArrayList<String> imgUrl) {
                File file;
                for (int i = 0; i < imgUrl.size(); i++) {
                    file = new File(imgUrl.get(i));
                    // Each compressed file becomes an image/png part named ps, with its path as
                    // the filename. With an empty list the body carries only the form fields and
                    // is still sent.
                    RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);
                    builder.addFormDataPart("ps", imgUrl.get(i), new UploadFileRequestBody(fileBody,
                            new UploadFileRequestBody.ProgressListener() {
                                @Override
                                public void onProgress(long totalBytes, long remainingBytes, boolean done) {
                                    Log.i("onion", "bytesWritten" + totalBytes);
                                }
                            }));
                }
                body = builder.build();
                start(cmd);
            }
        });
    }
}

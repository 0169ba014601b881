/*
 * Builds a multipart "save homework" request and sends it through a request registered under
 * REQUEST_SEND_HOMEWORK. sendHomework adds the token, class ids, optional wrong-title id and
 * non-blank remark items as form parts, and passes the other fields to StrUtils.buildSign.
 * setUploadFile then attaches an optional voice file and, when asked, compressed images. It stores
 * the finished body in mSendBody and calls start(request). The factory registered in onCreate
 * reads mSendBody when it runs, so the body must be assigned before start is called. Success and
 * failure are handed on to CreateHomeworkActivity.
 */
package com.open.teachermanager.business.homework;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.open.teachermanager.business.baseandcommon.BasePresenter;
import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.tpcommon.factory.bean.homewrok.HomeListEntity;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.PictureCompressUtils;
import com.open.tplibrary.utils.StrUtils;
import com.open.tplibrary.utils.UploadFileRequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class CreateHomeworkPresenter extends BasePresenter<CreateHomeworkActivity> {

    private String TAG = getClass().getSimpleName();
    /**
     * Shared between setUploadFile, which assigns it, and the request factory, which reads it.
     * Each send overwrites the previous body.
     */
    private MultipartBody mSendBody;
    /**
     * Links the start(...) call in setUploadFile to the factory and callbacks registered in
     * onCreate.
     */
    public final int REQUEST_SEND_HOMEWORK = 3;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // Registered once per presenter creation. The factory does not capture a body; it reads
        // mSendBody only at the moment the request runs.
        restartableFirst(REQUEST_SEND_HOMEWORK, new Func0<Observable<OpenResponse<HomeListEntity>>>() {
            @Override
            public Observable<OpenResponse<HomeListEntity>> call() {
                return TApplication.getServerAPI().saveHomework(mSendBody);
            }
        }, new NetCallBack<CreateHomeworkActivity, HomeListEntity>() {
            @Override
            public void callBack(CreateHomeworkActivity view, HomeListEntity restResponse) {
                view.onSendSucceed(restResponse);
                LogUtil.i(TAG, "save Success");
            }

        }, new BaseToastNetError<CreateHomeworkActivity>() {
            @Override
            public void call(CreateHomeworkActivity activity, Throwable throwable) {
                // Runs the base error handling first, then gives the view the throwable's message,
                // which may be null.
                super.call(activity, throwable);
                activity.onSendFailed(throwable.getMessage());
                LogUtil.i(TAG, "save faile");
            }
        });

    }

    /**
     * 发送作业
     */
    public void sendHomework(String content, String subjectId, String clazzIds, List<String> remarks, String isWrong,
                             boolean isPost, final boolean isBind, String voiceUrl, String temTime, long wrongTitleId) {
        final MultipartBody.Builder builderf = new MultipartBody.Builder();
        // Entries in this map do not become parts here; they go to StrUtils.buildSign together
        // with the builder. Token, clazzIds, wrongTitleIds and items are added to the builder
        // directly.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(TApplication.getInstance().request.getUserId()));
        params.put("title", content);
        params.put("courseId", subjectId);
        params.put("signable", isWrong);
        builderf.addFormDataPart("token", TApplication.getInstance().token);
        builderf.addFormDataPart("clazzIds", clazzIds);
        // Zero means no wrong title. For example, 0 adds no part and 42 adds the part
        // wrongTitleIds="42".
        if (0 != wrongTitleId) {
            builderf.addFormDataPart("wrongTitleIds", wrongTitleId + "");
        }
        if (remarks != null && !remarks.isEmpty()) {
            for (int i = 0; i < remarks.size(); i++) {
                String remarkItem = remarks.get(i);
                // Whitespace-only remarks are skipped, and each kept remark becomes its own
                // repeated "items" part. For example, ["a", "  ", "b"] yields two parts, a and b.
                if (!TextUtils.isEmpty(remarkItem.trim())) {
                    builderf.addFormDataPart("items", remarkItem);
                }
            }
        }
        // The voice duration is only signed when isBind is true. The voice file itself is attached
        // by setUploadFile whenever voiceUrl is non-empty, whatever isBind is.
        if (isBind) {
            params.put("voiceFileTime", temTime);
        }
        // Runs after every params entry has been added, since params is not touched after this
        // call.
        StrUtils.buildSign(builderf, params);

        setUploadFile(isPost, builderf, REQUEST_SEND_HOMEWORK, voiceUrl);
    }

    /**
     * With isPost false, the body is built and sent synchronously. With isPost true, both steps
     * wait for the image-compression callback.
     */
    private void setUploadFile(boolean isPost, final MultipartBody.Builder builderf, final int request, String voiceUrl) {
        if (!TextUtils.isEmpty(voiceUrl)) {
            File dirFile = new File(voiceUrl);
            RequestBody requestBodyf = RequestBody.create(MediaType.parse("audio"), dirFile);
            // The part name is always "homework.amr", whatever the path in voiceUrl.
            builderf.addFormDataPart("vo", "homework.amr", new UploadFileRequestBody(requestBodyf, new UploadFileRequestBody.ProgressListener() {
                @Override
                public void onProgress(long bytesWritten, long contentLength, boolean done) {
                    Log.i("onion", "bytesWritten" + bytesWritten);
                }
            }));
        }
        if (isPost) {

            PictureCompressUtils.compressSelecterImager(new Action1<ArrayList<String>>() {
                @Override
                public void call(ArrayList<String> filesLists) {
                    //图片的上传
                    for (int i = 0; i < filesLists.size(); i++) {
                        File dirFile = new File(filesLists.get(i));
                        RequestBody requestBodyf = RequestBody.create(MediaType.parse("image/png"), dirFile);
                        // Each image becomes a repeated "ps" part whose filename is the full path
                        // of the compressed file.
                        builderf.addFormDataPart("ps", filesLists.get(i), new UploadFileRequestBody(requestBodyf, new UploadFileRequestBody.ProgressListener() {
                            @Override
                            public void onProgress(long bytesWritten, long contentLength, boolean done) {
                                Log.i("onion", "bytesWritten" + bytesWritten);
                            }
                        }));
                    }
                    // Built only after the loop, so every image part is included before the
                    // request starts.
                    mSendBody = builderf.build();
                    CreateHomeworkPresenter.this.start(request);
                }
            });
        } else {
            mSendBody = builderf.build();
            CreateHomeworkPresenter.this.start(request);
        }
    }

}

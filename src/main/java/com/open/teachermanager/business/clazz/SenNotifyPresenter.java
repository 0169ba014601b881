/*
 * Sends a class notification as a multipart request that carries form fields and images.
 * sendNotify puts the form fields in a map and passes it with the builder to StrUtils.buildSign.
 * setUploadBitmap then waits for the compressed images, adds each as a file part, saves the built
 * body in the shared field and starts REQUEST_SENDNOTIFY. The request factory registered in
 * onCreate reads that field when the request runs. Success is passed to the activity's sendSucess,
 * and an error shows the base toast and clears the activity's mSuccess flag.
 */
package com.open.teachermanager.business.clazz;

import android.os.Bundle;
import android.text.TextUtils;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.tpcommon.factory.bean.notify.ClazzNotify;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.PictureCompressUtils;
import com.open.tplibrary.utils.StrUtils;
import com.open.tplibrary.utils.UploadFileRequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class SenNotifyPresenter extends MPresenter<SendNotifyActivity> {
    /**
     * Request id that ties the registration in onCreate to the start call in setUploadBitmap.
     */
    public  final int REQUEST_SENDNOTIFY = 2;

    /**
     * Written just before start(request), so the factory below sends the most recently built body.
     */
    private MultipartBody body;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        restartableFirst(REQUEST_SENDNOTIFY, new Func0<Observable<OpenResponse<ClazzNotify>>>() {
                    @Override
                    public Observable<OpenResponse<ClazzNotify>> call() {
                        // Reads the field at call time rather than capturing it, which is why the
                        // body must be assigned before the request is started.
                        return TApplication.getServerAPI().sendNotify(body);
                    }
                },new NetCallBack<SendNotifyActivity, ClazzNotify>() {
                    @Override
                    public void callBack(SendNotifyActivity sendNotifyActivity, ClazzNotify list) {
                        sendNotifyActivity.sendSucess(list);
                    }
                },
                new BaseToastNetError<SendNotifyActivity>() {
                    @Override
                    public void call(SendNotifyActivity sendNotifyActivity, Throwable throwable) {
                        super.call(sendNotifyActivity,throwable);
                        // Clears the flag the activity checks before sending, so the user can
                        // retry after a failed send.
                        sendNotifyActivity.mSuccess = false;
                    }
                }
        );
    }

    /**
     * recipients is a comma-separated list of user ids. The three ints and both booleans are sent
     * as strings, so true becomes "1" and false becomes "0".
     */
    public void sendNotify(String strContent,long clazzId,int signable,int repliable,int expiration,String recipients,boolean isAllPar,boolean isAllTeach){
        MultipartBody.Builder builder = new MultipartBody.Builder();

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", String.valueOf(TApplication.getInstance().request.getUserId()));
        params.put("clazzId", String.valueOf(clazzId));
        params.put("signable", String.valueOf(signable));
        params.put("repliable", String.valueOf(repliable));
        params.put("expiration", String.valueOf(expiration));

        String strTeacher = isAllTeach ? "1":"0";
        String strPar = isAllPar?"1":"0";
        params.put("allParents", strPar);
        params.put("allTeacher", strTeacher);
        LogUtil.i("SendNotify","recipients = " + recipients);
        // A null or empty recipients string leaves the key out, so only the allParents and
        // allTeacher flags name the receivers.
        if(!TextUtils.isEmpty(recipients)){
            params.put("recipients", recipients);
        }
        params.put("token", TApplication.getInstance().token);
        params.put("content", strContent);
        // The map reaches the request only through this call, which receives both the builder and
        // the parameters.
        StrUtils.buildSign(builder, params);
        // Nothing is sent here: the request starts only after image compression reports its output
        // paths.
        setUploadBitmap(builder,REQUEST_SENDNOTIFY);
    }

    private void setUploadBitmap(final MultipartBody.Builder builder,final int request) {
        PictureCompressUtils.compressSelecterImager(new Action1<ArrayList<String>>() {
            @Override
            public void call(ArrayList<String> outImgPath) {
                // Each compressed path becomes a part named "ps" whose filename is the full path
                // and whose type is image/png. An empty list yields a body with form fields only.
                for (int i = 0; i < outImgPath.size(); i++) {
                    File file = new File(outImgPath.get(i));
                    RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);
                    builder.addFormDataPart("ps", outImgPath.get(i), new UploadFileRequestBody(fileBody, new UploadFileRequestBody.ProgressListener() {
                        @Override
                        public void onProgress(long bytesWritten, long contentLength, boolean done) {

                        }
                    }));
                }
                // Building and starting inside the callback ensures the images are already in the
                // body when the factory reads it.
                body = builder.build();
                start(request);
            }
        });
    }
}

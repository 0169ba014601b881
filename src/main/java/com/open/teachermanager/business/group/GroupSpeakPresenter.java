/*
 * Builds the multipart request that creates a post and sends it through the restartable request
 * REQUEST_CREATE. createSpeak signs userId, content, crowdId and any nonzero section or course id,
 * adds the token, then attaches images or a video according to the kind the activity passes. Every
 * path stores the finished body in a field before calling start, because the request factory reads
 * that field when the request runs. On success the BroadSpeak goes to
 * GroupSpeakActivity.onSucceed; errors go to BaseToastNetError.
 */
package com.open.teachermanager.business.group;

import android.os.Bundle;
import android.util.Log;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.tpcommon.factory.bean.speak.BroadSpeak;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.common.view.imagepicker.ImagePicker;
import com.open.tplibrary.common.view.imagepicker.bean.ImageItem;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.rx.android.schedulers.AndroidSchedulers;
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
import rx.schedulers.Schedulers;

public class GroupSpeakPresenter extends MPresenter<GroupSpeakActivity> {

    public final int REQUEST_CREATE = 1;

    /**
     * Shared between the build paths and the request factory. Each build overwrites it, and the
     * factory sends whatever body is current when start runs.
     */
    private MultipartBody body;

    /**
     * Only the picker-selection upload path reports to it, posting each (progress, total, done)
     * triple on the main thread when it is set.
     */
    public Action1<Object[]> uploadImageProgress;
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Ties REQUEST_CREATE to a factory that posts the current body and to a callback that
        // forwards the result to the activity.
        restartableFirst(REQUEST_CREATE, new Func0<Observable<OpenResponse<BroadSpeak>>>() {
            @Override
            public Observable<OpenResponse<BroadSpeak>> call() {
                return TApplication.getServerAPI().speakCreate(body);
            }
        }, new NetCallBack<GroupSpeakActivity, BroadSpeak>() {
            @Override
            public void callBack(GroupSpeakActivity activity, BroadSpeak broad) {
                activity.onSucceed(broad);
            }
        }, new BaseToastNetError());
    }

    /**
     * The kind 1 uploads images, 2 uploads a video, and anything else sends only the text fields.
     * The signature is built from the map before the token part is added.
     */
    public void createSpeak(String content ,String crowdId ,int mType,List<ImageItem> images){
        MultipartBody.Builder builder = new MultipartBody.Builder();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(TApplication.getInstance().request.getUserId()));
        map.put("content", content);
        map.put("crowdId", crowdId);
        StrUtils.buildSign(builder,map);
        builder.addFormDataPart("token",TApplication.getInstance().token);
        if(mType==1) {
            newUploadBitmap(builder, REQUEST_CREATE,images);
        }else if(mType==2) {
            setUploadVideo(builder, REQUEST_CREATE,images);
        }else {
            body=builder.build();
            start(REQUEST_CREATE);
        }
    }

    /**
     * Zero ids are left out. Example: studySectionId 0 and courseId 5 add only "courseId" = "5" to
     * the signed map.
     */
    public void createSpeak(String content,int studySectionId, int courseId ,String crowdId,int mType,List<ImageItem> images){

        MultipartBody.Builder builder = new MultipartBody.Builder();
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", String.valueOf(TApplication.getInstance().request.getUserId()));
        map.put("content", content);
        map.put("crowdId", crowdId);
        if(studySectionId!=0){
            map.put("studySectionId", studySectionId+"");
        }
        if(courseId!=0){
            map.put("courseId", courseId+"");
        }
        StrUtils.buildSign(builder,map);
        builder.addFormDataPart("token",TApplication.getInstance().token);
        if(mType==1) {
            newUploadBitmap(builder, REQUEST_CREATE,images);
        }else if(mType==2) {
            setUploadVideo(builder, REQUEST_CREATE,images);
        }else {
            body=builder.build();
            start(REQUEST_CREATE);
        }

    }


    /**
     * Uses the picker's global selection rather than the images passed in, naming each "ps" part
     * by its absolute path.
     */
    private void setUploadBitmap(MultipartBody.Builder builder){
        ImagePicker mImagePicker=ImagePicker.getInstance() ;
        for(int i=0; i < mImagePicker.getSelectImageCount(); i ++){
            ImageItem item = mImagePicker.getSelectedImages().get(i);
            String path = item.path;
            File file = new File(path);
            RequestBody body = RequestBody.create(MediaType.parse("image/png"), file);
            String name=file.getAbsolutePath();
            builder.addFormDataPart("ps",name,new UploadFileRequestBody(body, new UploadFileRequestBody.ProgressListener() {
                @Override
                public void onProgress(long progress, long total, boolean done) {
                    if(uploadImageProgress != null){
                        Log.i("onion","onProgress"+Thread.currentThread().getName());
                        Observable.just(new Object[]{progress, total, done}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(uploadImageProgress);
                    }
                }
            }));
        }
        body=builder.build();
        start(REQUEST_CREATE);
    }

    /**
     * Compression runs first. The compressed paths are attached, and start is called inside the
     * callback once compression has delivered them.
     */
    private void setUploadBitmap(MultipartBody.Builder builder,final int tag){
        PictureCompressUtils.compressSelecterImager(new Action1<ArrayList<String>>() {
            @Override
            public void call( ArrayList<String> strings) {
                for(int i=0;i<strings.size();i++){
                    File file = new File(strings.get(i));
                    RequestBody body=RequestBody.create(MediaType.parse("image/png"), file);
                    builder.addFormDataPart("ps",strings.get(i), new UploadFileRequestBody(body, new UploadFileRequestBody.ProgressListener() {
                        @Override
                        public void onProgress(long progress, long total, boolean done) {
                        }
                    }));
                }
                body=builder.build();
                start(tag);
            }
        });
    }

    /**取消压缩方法*/
    private void newUploadBitmap(MultipartBody.Builder builder,final int tag,List<ImageItem> images){
        // Every image goes under the same part name "ps" with its encoded path as the file name.
        // Each is declared image/png whatever its real format.
        for(int i=0;i<images.size();i++){
            ImageItem item=images.get(i);
            String imgPath=item.path;
            File file=new File(imgPath);
            String imgName= StrUtils.getValueEncoded(imgPath);
            RequestBody body=RequestBody.create(MediaType.parse("image/png"), file);
            builder.addFormDataPart("ps",imgName, new UploadFileRequestBody(body, new UploadFileRequestBody.ProgressListener() {
                @Override
                public void onProgress(long progress, long total, boolean done) {
                }
            }));
        }
        body=builder.build();
        start(tag);
    }

    /**
     * For each item this adds "videoTime", the key frame as "videoPicture", and the video as
     * "videofile" typed video/mp4. An empty list leaves only the text fields and the token.
     */
    private void setUploadVideo(MultipartBody.Builder builder,int tag,List<ImageItem> images){

        for(int i=0;i<images.size();i++){
            ImageItem item=images.get(i);
            String videoPath=item.path;
            String coverPath=item.keyFramePath;

            builder.addFormDataPart("videoTime",item.duration);

            File fileCover=new File(coverPath);
            String fileCoverName= StrUtils.getValueEncoded(coverPath);
            RequestBody coverBody=RequestBody.create(MediaType.parse("image/png"), fileCover);

            builder.addFormDataPart("videoPicture",fileCoverName, new UploadFileRequestBody(coverBody, new UploadFileRequestBody.ProgressListener() {
                @Override
                public void onProgress(long progress, long total, boolean done) {
                }

            }));

            File fileVideo=new File(videoPath);
            RequestBody videoBody=RequestBody.create(MediaType.parse("video/mp4"), fileVideo);
            builder.addFormDataPart("videofile",StrUtils.getValueEncoded(videoPath), new UploadFileRequestBody(videoBody, new UploadFileRequestBody.ProgressListener() {
                @Override
                public void onProgress(long progress, long total, boolean done) {

                }
            }));
        }
        body=builder.build();
        start(tag);

    }

}

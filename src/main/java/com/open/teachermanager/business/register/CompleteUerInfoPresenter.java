/*
 * Uploads a teacher's avatar and loads the server's constant tables used to pick a study section
 * and course. onCreate registers two restartable requests: id 1 posts the multipart form held in
 * the shared body field, and id 3 fetches constants and saves them in preferences. Every upload
 * path must assign body before calling start(1), because the request factory reads the field only
 * when it runs. The section and course lookups read the saved constants, which getTotalConstant
 * first seeds from a bundled asset when nothing is stored yet.
 */
package com.open.teachermanager.business.register;

import android.os.Bundle;
import android.util.Log;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.business.baseandcommon.UpdateUserInfoPresenter;
import com.open.teachermanager.factory.bean.UpLoadResult;
import com.open.teachermanager.factory.bean.UpdateInfoBaseRequest;
import com.open.tpcommon.factory.bean.ConstantBean;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tpcommon.factory.bean.system.ServerConstant;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.common.view.imagepicker.ImagePicker;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.CourseBean;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.IOUtils;
import com.open.tplibrary.utils.PictureCompressUtils;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.StrUtils;
import com.open.tplibrary.utils.UploadFileRequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class CompleteUerInfoPresenter extends UpdateUserInfoPresenter<CompleteUerInfoActivity> {
    private static final int REQUEST_SYSTEM_DIC = 3;
    private static final int REQUEST_UPDATEUSER = 2;
    private static final int REQUEST_UPLOADAVATAR = 1;
    /**
     * One course list per study section, appended by getStudySectionList in the same order as the
     * sections it returns, without clearing earlier entries.
     */
    private List<List<CourseBean>> mCourseByStudyList = new ArrayList();
    /**
     * Multipart form for request 1; it is replaced on every upload and read lazily by the request
     * factory.
     */
    private MultipartBody body;
    BaseRequest<UpdateInfoBaseRequest> requestBean;

    public List<List<CourseBean>> getCourseByStudyList() {
        return this.mCourseByStudyList;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Request 1: when the upload finishes it hides the loading view and clears the picker's
        // selection, so the next pick starts empty, then tells the activity.
        restartableFirst(1, new Func0<Observable<OpenResponse<UpLoadResult>>>() {

            @Override
            public Observable<OpenResponse<UpLoadResult>> call() {
                return TApplication.getServerAPI().uploadPic(CompleteUerInfoPresenter.this.body);
            }
        }, new NetCallBack<CompleteUerInfoActivity, UpLoadResult>() {

            @Override
            public void callBack(CompleteUerInfoActivity activity, UpLoadResult result) {
                DialogManager.dismissNetLoadingView();
                ImagePicker.getInstance().clearSelectedImages();
                activity.uploadAvatarSuccess();
            }
        }, new BaseToastNetError());
        // Request 3 sends no params; its result overwrites whatever constants were stored,
        // including the asset copy.
        restartableFirst(3, new Func0<Observable<OpenResponse<ServerConstant>>>() {

            @Override
            public Observable<OpenResponse<ServerConstant>> call() {
                BaseRequest request = new BaseRequest();
                request.setParams(null);
                return TApplication.getServerAPI().getConstantInfo(request);
            }
        }, new NetCallBack<CompleteUerInfoActivity, ServerConstant>() {

            @Override
            public void callBack(CompleteUerInfoActivity activity, ServerConstant response) {
                PreferencesHelper.getInstance().saveBean(response);
            }
        }, new BaseToastNetError());
    }

    public void upLoadAvatar(String imgPath) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(TApplication.getInstance().getUid()));
        // The signing helper receives the same builder, so its fields travel in the same form,
        // ahead of the token and the file part.
        StrUtils.buildSign(builder, params);
        builder.addFormDataPart("token", TApplication.getInstance().token);
        final File mFile = new File(imgPath);
        builder.addFormDataPart("avatar", imgPath, new UploadFileRequestBody(RequestBody.create(MediaType.parse("image/png"), mFile), new UploadFileRequestBody.ProgressListener() {

            @Override
            public void onProgress(long bytesWritten, long contentLength, boolean done) {
                Log.i("onion", "bytesWritten" + bytesWritten);
            }
        })).build();
        // body must be set here because request 1 reads it when it runs.
        this.body = builder.build();
        start(1);
    }

    /**
     * Takes the user id from the application's shared request object rather than getUid, then
     * hands the signed builder to the asynchronous compressing path.
     */
    public void upLoadAvatar() {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        Map<String, String> params = new HashMap<>();
        params.put("userId", String.valueOf(TApplication.getInstance().request.getUserId()));
        StrUtils.buildSign(builder, params);
        builder.addFormDataPart("token", TApplication.getInstance().token);
        upLoadAvatar(builder, 1);
    }

    /**
     * After the shared profile-update handling, saves the logged-in flag so the user counts as
     * signed in, then lets the activity move on.
     */
    @Override
    public void updateInfoSuccess(CompleteUerInfoActivity activity, UserInfoResponse result) {
        super.updateInfoSuccess(activity, result);
        PreferencesHelper.getInstance().saveLogin(true);
        activity.upSuccess();
    }

    /**
     * Compresses the picker's selected images off the caller's flow; only in the callback are the
     * files added as "avatar" parts, so body is set and the request started after compression
     * finishes. With two selected images the form holds two "avatar" parts.
     */
    private void upLoadAvatar(final MultipartBody.Builder builder, final int reques) {
        PictureCompressUtils.compressSelecterImager(new Action1<ArrayList<String>>() {

            @Override
            public void call(ArrayList<String> arrayList) {
                for (int i = 0; i < arrayList.size(); i++) {
                    File file = new File(arrayList.get(i));
                    builder.addFormDataPart("avatar", arrayList.get(i), new UploadFileRequestBody(RequestBody.create(MediaType.parse("image/png"), file), new UploadFileRequestBody.ProgressListener() {

                        @Override
                        public void onProgress(long bytesWritten, long contentLength, boolean done) {
                        }
                    }));
                }
                CompleteUerInfoPresenter.this.body = builder.build();
                CompleteUerInfoPresenter.this.start(reques);
            }
        });
    }

    public void getTotalConstant() {
        // Seeds preferences from the asset so the lookups below have data even before or without
        // the network response.
        if (((ServerConstant) PreferencesHelper.getInstance().getBean(ServerConstant.class)) == null) {
            ServerConstant bean = TApplication.gson.fromJson(IOUtils.getFromAssets("constantbean"), ServerConstant.class);
            PreferencesHelper.getInstance().saveBean(bean);
        }
        start(3);
    }

    /**
     * Returns a fresh list on every call; with no saved constants or no sections it returns an
     * empty list and leaves the course lists unchanged.
     */
    public List<ConstantBean> getStudySectionList() {
        List<ConstantBean> studySectionList = new ArrayList<>();
        ServerConstant response = PreferencesHelper.getInstance().getBean(ServerConstant.class);
        if (response != null) {
            List<ConstantBean> studySectionGrade = response.getStudySectionGrade();
            if (studySectionGrade != null && !studySectionGrade.isEmpty()) {
                for (int i = 0; i < studySectionGrade.size(); i++) {
                    ConstantBean constantBean = studySectionGrade.get(i);
                    studySectionList.add(constantBean);
                    this.mCourseByStudyList.add(constantBean.getCourseList());
                }
            }
        }
        return studySectionList;
    }

    /**
     * Linear search for the first section whose identification equals studyCode; a miss, null or
     * empty list gives 0. For identifications 10, 20, 30, code 20 gives 1 and code 99 gives 0.
     */
    public int getCurrentStudyPosition(int studyCode, List<ConstantBean> studySectionList) {
        int position = 0;
        if (studySectionList == null || studySectionList.isEmpty()) {
            return 0;
        }
        int i = 0;
        while (true) {
            if (i >= studySectionList.size()) {
                break;
            } else if (studySectionList.get(i).getIdentification() == studyCode) {
                position = i;
                break;
            } else {
                i++;
            }
        }
        return position;
    }

    /**
     * Finds the first section matching studyCode, then the index of courseCode in its course list.
     * A miss at either level, or a null or empty list, gives 0. For a matching section with
     * courses 5, 7, 9, course code 9 gives 2.
     */
    public int getCurrentCoursePosition(int studyCode, int courseCode, List<ConstantBean> studySectionList) {
        int position = 0;
        if (studySectionList == null || studySectionList.isEmpty()) {
            return 0;
        }
        int i = 0;
        while (true) {
            if (i >= studySectionList.size()) {
                break;
            }
            ConstantBean constantBean = studySectionList.get(i);
            if (constantBean.getIdentification() == studyCode) {
                List<CourseBean> courseList = constantBean.getCourseList();
                if (courseList != null && !courseList.isEmpty()) {
                    int j = 0;
                    while (true) {
                        if (j >= courseList.size()) {
                            break;
                        } else if (courseCode == courseList.get(j).getIdentification()) {
                            position = j;
                            break;
                        } else {
                            j++;
                        }
                    }
                    return position;
                } else {
                    return 0;
                }
            } else {
                i++;
            }
        }
        return position;
    }
}

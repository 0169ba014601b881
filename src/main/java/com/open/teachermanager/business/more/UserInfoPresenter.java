/*
 * Presenter for the user-info screen that uploads a new avatar and maps cached study-section and
 * course constants to list positions. upLoadAvatar builds a signed multipart form with the user id
 * and token, compresses the selected images, adds each one as an "avatar" part, stores the built
 * body in a field and starts the request registered in onCreate, whose factory reads that field.
 * On success the picker selection is cleared and the avatar in the cached user info is replaced.
 * getStudySectionList fills a course list that runs parallel to the sections it returns.
 */
package com.open.teachermanager.business.more;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.business.baseandcommon.UpdateUserInfoPresenter;
import com.open.teachermanager.factory.bean.UpLoadResult;
import com.open.tpcommon.factory.bean.ConstantBean;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tpcommon.factory.bean.system.ServerConstant;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.common.view.imagepicker.ImagePicker;
import com.open.tplibrary.factory.bean.CourseBean;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.PictureCompressUtils;
import com.open.tplibrary.utils.PreferencesHelper;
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

public class UserInfoPresenter extends UpdateUserInfoPresenter<UserInfoActivity> {
    /**
     * Filled by getStudySectionList in the same order as the sections it returns; each call
     * appends here and nothing in this class clears it.
     */
    private List<List<CourseBean>> mCourseByStudyList = new ArrayList<>();

    public List<List<CourseBean>> getCourseByStudyList() {
        return mCourseByStudyList;
    }

    private static final int REQUEST_UPLOADAVATAR = 1;
    /**
     * Assigned in the compression callback right before start, because the request factory in
     * onCreate reads it.
     */
    private MultipartBody body;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Registered under REQUEST_UPLOADAVATAR; the factory builds the call from the body field,
        // so body must be set before start(REQUEST_UPLOADAVATAR), as upLoadAvatar does.
        restartableFirst(REQUEST_UPLOADAVATAR, new Func0<Observable<OpenResponse<UpLoadResult>>>() {
            @Override
            public Observable<OpenResponse<UpLoadResult>> call() {
                return TApplication.getServerAPI().uploadPic(body);
            }
        }, new NetCallBack<UserInfoActivity, UpLoadResult>() {
            @Override
            public void callBack(UserInfoActivity activity, UpLoadResult result) {
                ImagePicker.getInstance().clearSelectedImages();
                // Read, change, write back: the cached user bean gets the server's avatar value so
                // later reads of the stored bean see the new picture.
                UserInfoResponse userInfoResponse = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
                userInfoResponse.getUser().setAvatar(result.getAvatar());
                PreferencesHelper.getInstance().saveBean(userInfoResponse);
            }
        }, new BaseToastNetError());
    }

    @Override
    public void updateInfoSuccess(UserInfoActivity activity, UserInfoResponse userInfoResponse) {
        super.updateInfoSuccess(activity,userInfoResponse);
        // The base handling runs first, then the activity is told the update succeeded.
        activity.updateSuccess();
    }


    public List<ConstantBean> getStudySectionList() {
        List<ConstantBean> mList = new ArrayList<>();
        ServerConstant mServerConstant = PreferencesHelper.getInstance().getBean(ServerConstant.class);
        if (mServerConstant != null) {
            List<ConstantBean> grades = mServerConstant.getStudySectionGrade();
            // A missing or empty grade list returns an empty list and adds nothing to
            // mCourseByStudyList.
            if (grades == null || grades.isEmpty())
                return mList;
            for (int i = 0; i < grades.size(); i++) {
                ConstantBean mConstantBean = grades.get(i);
                mList.add(mConstantBean);
                List<CourseBean> mCourseList = mConstantBean.getCourseList();
                mCourseByStudyList.add(mCourseList);
            }
        }
        return mList;
    }

    /**
     * Returns the index of the first section whose identification equals mStudy, and 0 when there
     * is no match. For section ids [10, 20, 30], mStudy 20 gives 1, while 99 gives 0, the same as
     * a real first-place match.
     */
    public int getCurrentStudyPosition(int mStudy, List<ConstantBean> mList) {
        if (mList == null || mList.isEmpty())
            return 0;
        for (int i = 0; i < mList.size(); i++) {
            ConstantBean mConstantBean = mList.get(i);
            if (mConstantBean.getIdentification() == mStudy) {
                return i;
            }
        }
        return 0;
    }
    /**
     * Finds the section by mStudy, then the course index inside it. For a section with course ids
     * [3, 7], mCourse 7 gives 1. A missing section, an empty course list or an unknown course all
     * give 0.
     */
    public int getCurrentCoursePosition(int mStudy, int mCourse, List<ConstantBean> mList) {
        if (mList == null || mList.isEmpty())
            return 0;
        for (int i = 0; i < mList.size(); i++) {
            ConstantBean mConstantBean = mList.get(i);
            if (mConstantBean.getIdentification() == mStudy) {
                List<CourseBean> mCourseList = mConstantBean.getCourseList();
                if(mCourseList==null||mCourseList.isEmpty()) return 0;
                for (int j = 0; j < mCourseList.size(); j++) {
                    CourseBean mCourse1 = mCourseList.get(j);
                    if(mCourse==mCourse1.getIdentification())
                        return j;
                }
                return 0;
            }
        }
        return 0;
    }


    public void upLoadAvatar(String imgPath) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        HashMap<String, String> mParamCate = new HashMap<>();
        mParamCate.put("userId", String.valueOf(TApplication.getInstance().getUid()));
        // Only userId is passed to the signing step; the token is added afterwards as a separate
        // form part.
        StrUtils.buildSign(builder, mParamCate);
        builder.addFormDataPart("token", TApplication.getInstance().token);
        upLoadAvatar(builder, REQUEST_UPLOADAVATAR);
    }

    private void upLoadAvatar(final MultipartBody.Builder builder, final int requestID) {
        // Parts and the body are only built once compression finishes, so the request cannot start
        // before the files exist.
        PictureCompressUtils.compressSelecterImager(new Action1<ArrayList<String>>() {
            @Override
            public void call(ArrayList<String> compressedList) {
                for (int i = 0; i < compressedList.size(); i++) {
                    File file = new File(compressedList.get(i));
                    // Every compressed file is sent with the image/png type, whatever its actual
                    // format.
                    RequestBody mRequestBody = RequestBody.create(MediaType.parse("image/png"), file);

                    UploadFileRequestBody mPublishItemRequestBody = new UploadFileRequestBody(mRequestBody, new UploadFileRequestBody.ProgressListener() {
                        @Override
                        public void onProgress(long mProgress, long mTotal, boolean done) {

                        }
                    });
                    // Each file becomes an "avatar" part whose file name is the full compressed
                    // path.
                    builder.addFormDataPart("avatar", compressedList.get(i), mPublishItemRequestBody);

                }
                // With an empty compressed list the body holds only the sign and token parts, and
                // the request still starts.
                body = builder.build();
                start(requestID);
            }
        });
    }
}

/*
 * Drives the teacher's profile screen by registering three network requests against numeric ids in
 * onCreate: avatar upload, version check and user info. The public methods fire these requests
 * with start, and each success callback updates the cached user in PreferencesHelper or calls back
 * into MineFragment. The avatar upload reads its request body from the mBody field, so that body
 * must be built before start runs the factory. User levels come from a level table cached as
 * ServerConstant, where a score is matched against each entry's lower limit.
 */
package com.open.teachermanager.business.main;

import android.content.Context;
import android.os.Bundle;

import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.UserIDRequest;
import com.open.teachermanager.factory.bean.UpLoadResult;
import com.open.teachermanager.factory.bean.VersionInfo;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tpcommon.factory.bean.system.ServerConstant;
import com.open.tpcommon.factory.bean.system.UserLevelBean;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.common.view.imagepicker.ImagePicker;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.DialogManager;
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

public class MinePresenter extends MPresenter<MineFragment>
{
    private static final int REQUEST_UPLOADAVATAR = 1;
    private static final int REQUEST_USERINFO = 2;
    private static final int REQUEST_VERSION = 3;
    /**
     * Multipart body for the avatar upload, set by the compression callback just before
     * start(REQUEST_UPLOADAVATAR) so that the upload factory reads the finished body.
     */
    private MultipartBody mBody;

    @Override
    protected void onCreate(Bundle savedState)
    {
        super.onCreate(savedState);

        //——————————————————————————————上传头像——————————————————————————————————
        restartableFirst(REQUEST_UPLOADAVATAR, new Func0<Observable<OpenResponse<UpLoadResult>>>()
        {
            @Override
            public Observable<OpenResponse<UpLoadResult>> call()
            {
                return TApplication.getServerAPI().uploadPic(mBody);
            }
        }, new NetCallBack<MineFragment, UpLoadResult>()
        {
            @Override
            public void callBack(MineFragment view, UpLoadResult upLoadResult)
            {
                // A cached UserInfoResponse must already exist here, because its user is set
                // directly; the updated copy is saved back so later reads see the new avatar URL.
                ImagePicker.getInstance().clearSelectedImages();
                UserInfoResponse response = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
                response.getUser().setAvatar(upLoadResult.getAvatar());

                TongJiUtils.tongJiOnEvent(view.getActivity(), view.getActivity().getResources().getString(R.string.id_Changeoftheheadimage_click));

                PreferencesHelper.getInstance().saveBean(response);
                view.uploadAvatarSuccess();
            }
        }, new BaseToastNetError<MineFragment>());
        //——————————————————————————————版本更新——————————————————————————————————
        restartableFirst(REQUEST_VERSION, new Func0<Observable<OpenResponse<VersionInfo>>>()
        {
            @Override
            public Observable<OpenResponse<VersionInfo>> call()
            {
                BaseRequest baseRequest = new BaseRequest();
                baseRequest.setParams(null);
                return TApplication.getServerAPI().getVersion(baseRequest);
            }
        }, new NetCallBack<MineFragment, VersionInfo>()
        {
            @Override
            public void callBack(MineFragment view, VersionInfo info)
            {
                if (info != null)
                {
                    // A new version is offered only when the server's iVersion is strictly greater
                    // than the installed version code; for example, server 12 against installed 12
                    // shows the up-to-date toast.
                    if (info.getiVersion() > TApplication.getInstance().getVersionCode())
                    {
                        view.onNewVersion(info);
                    } else
                    {
                        TApplication.getInstance().showToast("已经是最新版本");
                    }
                } else
                {
                    // A null payload on a successful call is reported as a failed check rather
                    // than passed to the view.
                    TApplication.getInstance().showToast("检查更新失败");
                }

            }
        }, new BaseToastNetError<MineFragment>());
        //——————————————————————————————用户信息——————————————————————————————————
        restartableFirst(REQUEST_USERINFO, new Func0<Observable<OpenResponse<UserInfoResponse>>>()
        {
            @Override
            public Observable<OpenResponse<UserInfoResponse>> call()
            {
                BaseRequest<UserIDRequest> baseRequest = new BaseRequest<UserIDRequest>();
                baseRequest.setParams(TApplication.getInstance().request);
                return TApplication.getServerAPI().getUserInfo(baseRequest);
            }
        }, new NetCallBack<MineFragment, UserInfoResponse>()
        {
            @Override
            public void callBack(MineFragment view, UserInfoResponse response)
            {
                // checkLevel must run before saveBean, because it derives the old level from the
                // integral still in the cached user; saving first would make both levels equal and
                // the dialog would never show.
                checkLevel(view.getActivity(), response);
                PreferencesHelper.getInstance().saveBean(response);
                view.onUserInfoSucceed(response);

            }

            @Override
            public void callBackResponse(MineFragment view, OpenResponse<UserInfoResponse> response)
            {
                // After the default handling, the server time carried by the response is stored on
                // the application.
                super.callBackResponse(view, response);
                if (response != null)
                {
                    long reTime = response.getTime();
                    TApplication.getInstance().setServceTime(reTime);
                }

            }
        }, new BaseToastNetError<MineFragment>());
    }

    /**
     * Builds the form fields, signing userId through StrUtils.buildSign and then adding token, and
     * hands the builder on to compress the selected images and start the upload.
     */
    public void upLoadAvatar(String url)
    {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", String.valueOf(TApplication.getInstance().getUid()));
        StrUtils.buildSign(builder, params);
        builder.addFormDataPart("token", TApplication.getInstance().token);
        upLoadAvatar(builder, REQUEST_UPLOADAVATAR);
    }

    private void upLoadAvatar(final MultipartBody.Builder builder, final int tag)
    {
        // Compression finishes in a callback, so mBody is set and the request started only there.
        // Each compressed path becomes an "avatar" part typed image/png, wrapped with a progress
        // listener that does nothing. With no paths, the body still goes out with just the form
        // fields.
        PictureCompressUtils.compressSelecterImager(new Action1<ArrayList<String>>()
        {
            public void call(ArrayList<String> path)
            {
                for (int i = 0; i < path.size(); i++)
                {
                    File file = new File(path.get(i));
                    RequestBody body = RequestBody.create(MediaType.parse("image/png"), file);
                    builder.addFormDataPart("avatar", path.get(i), new UploadFileRequestBody(body,
                            new UploadFileRequestBody.ProgressListener()
                            {
                                @Override
                                public void onProgress(long progress, long total, boolean done)
                                {
                                }
                            }));
                }

                mBody = builder.build();
                start(tag);
            }
        });
    }

    //——————————————————————————————————————————————————————————————————————
    public void getVersion()
    {
        start(REQUEST_VERSION);
    }
    //——————————————————————————————————————————————————————————————————————

    public List<UserLevelBean> getUserLevelList()
    {
        // The level table is read from the cached ServerConstant, and null is returned when
        // nothing is cached.
        ServerConstant constant = PreferencesHelper.getInstance().getBean(ServerConstant.class);
        if (constant != null)
        {
            return constant.getUserLevel();
        }
        return null;
    }

    public UserLevelBean getCurrentLevel(long score)
    {
        List<UserLevelBean> levelList = getUserLevelList();
        UserLevelBean mLevelBean = null;
        if (levelList != null && !levelList.isEmpty())
        {
            // Scans from the last entry down and returns the first one whose lower limit the score
            // reaches. With limits 0, 100 and 300 and a score of 150, the 300 entry is skipped and
            // the 100 entry is returned. A score below every limit, or a missing table, gives
            // null.
            for (int i = levelList.size() - 1; i > -1; i--)
            {
                mLevelBean = levelList.get(i);
                if (score >= mLevelBean.getLowerlimit())
                {
                    return mLevelBean;
                }
            }
        }
        return null;
    }

    public UserLevelBean getNextLevel(int level)
    {
        List<UserLevelBean> levelList = getUserLevelList();
        if (levelList != null && !levelList.isEmpty())
        {
            // Returns the entry whose value equals the given level exactly, searching from the
            // end, or null if none matches or no table is cached.
            for (int i = levelList.size() - 1; i > -1; i--)
            {
                UserLevelBean mLevelBean = levelList.get(i);
                if (level == mLevelBean.getValue())
                {
                    return mLevelBean;
                }
            }
        }
        return null;
    }

    /**
     * Compares the level derived from the cached integral with the level derived from the fresh
     * reply. The application level is always set to the fresh value, and any difference, up or
     * down, shows the level dialog.
     */
    private void checkLevel(Context context, UserInfoResponse response)
    {
        //判断是否更新用户等级
        int localLevel = getUserLevel(getUserIntegral());
        int currentLevel = getUserLevel(response.getIntegral());
        TApplication.getInstance().setLevel(currentLevel);
        //不相等表示等级升级，需要实时显示等级提醒
        if (localLevel != currentLevel)
        {
            DialogManager.showLevelUplDialog(context, currentLevel + "");
        }
    }

    public long getUserIntegral()
    {
        UserInfoResponse userInfo = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
        if (userInfo != null)
        {
            return userInfo.getIntegral();
        }
        // No cached user counts as a score of 0.
        return 0;
    }

    public int getUserLevel(long score)
    {
        UserLevelBean currentLevel = getCurrentLevel(score);
        if (currentLevel != null)
        {
            return currentLevel.getValue();
        } else
        {
            // Level 1 is the fallback when no table is cached or the score is below every lower
            // limit.
            return 1;
        }
    }

    public void getUserInfo()
    {
        // The user-info factory sends TApplication.request as its params, so the request is
        // skipped entirely while that is null.
        if (TApplication.getInstance().request != null)
        {
            start(REQUEST_USERINFO);
        }
    }
}

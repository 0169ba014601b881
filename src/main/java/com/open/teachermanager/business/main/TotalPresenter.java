/*
 * Drives the main screen's network work. It fetches and caches the user profile, app version,
 * feature switches, server constants and a pushed wrong-question list, binds a push id and a phone
 * number, requests SMS and picture verification codes, uploads stored wrong-question play records,
 * updates the user's courses and logs out. Each request is registered once in onCreate under an
 * integer id. The public methods fill the matching request field before calling start with that
 * id, so the factory reads the values just set. Results go back to MainActivity through its
 * callbacks or into PreferencesHelper, whose cached data the level methods read.
 */
package com.open.teachermanager.business.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.UserIDRequest;
import com.open.teachermanager.factory.bean.BindJPushBean;
import com.open.teachermanager.factory.bean.GetCodeRequest;
import com.open.teachermanager.factory.bean.ResultSMSCode;
import com.open.teachermanager.factory.bean.UpdateInfoBaseRequest;
import com.open.teachermanager.factory.bean.UpdateInfoCourseRequest;
import com.open.teachermanager.factory.bean.VersionInfo;
import com.open.teachermanager.factory.bean.wrongq.PushWrongEntity;
import com.open.teachermanager.factory.bean.wrongq.PushWrongTitleEntity;
import com.open.teachermanager.factory.bean.wrongq.WrongTongjiBean;
import com.open.teachermanager.factory.bean.wrongq.WrongTongjiRequest;
import com.open.tpcommon.basecommon.HttpMethods;
import com.open.tpcommon.factory.WrongPushListResponse;
import com.open.tpcommon.factory.bean.BindPhoneRequest;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tpcommon.factory.bean.system.ServerConstant;
import com.open.tpcommon.factory.bean.system.UserLevelBean;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.factory.bean.base.PagerAble;
import com.open.tplibrary.rx.android.schedulers.AndroidSchedulers;
import com.open.tplibrary.utils.CountDownTimeUtil;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.IOUtils;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.PreferencesHelper;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * Presenter bound to MainActivity; getView() and the view argument in each callback are that
 * activity.
 */
public class TotalPresenter extends MPresenter<MainActivity> {

    private String TAG = getClass().getSimpleName();
    /**
     * Request ids: each is paired with one registration in onCreate and passed to start to run it,
     * so the values must stay distinct.
     */
    private static final int REQUEST_BINDUSER = 4;
    private static final int REQUEST_USERINFO = 2;
    private static final int REQUEST_VERSION = 3;
    private static final int REQUEST_PUSH_WRONG = 5;
    private static final int REQUEST_PUSH_WRONG_AD = 6;
    public final int REQUEST_TONGJI = 9;
    public final int REQUEST_BIND = 10;
    public final int REQUEST_EXIT = 11;

    public final int REQUEST_PHONE_CODE = 12;
    public final int RESTET_PIC_AUTH_CODE = 13;
    public final int RESTET_USER_BIND_PHONE = 14;

    public final int REQUEST_UPDATEUSER = 15;
    public final int REQUEST_SYSTEM = 16;

    /**
     * Paging request for the pushed wrong-question list, built by getPushWrongList and read when
     * REQUEST_PUSH_WRONG_AD runs, so it is null until that method has been called.
     */
    BaseRequest<PagerAble> mRequest;
    /**
     * Created once and reused; bindUser replaces only its params before each REQUEST_BINDUSER run.
     */
    BaseRequest<BindJPushBean> bindJPushBeanBaseRequest = new BaseRequest();
    /**
     * Each request field from here on is rebuilt by its public method right before start and read
     * by the matching factory registered in onCreate.
     */
    private BaseRequest<WrongTongjiRequest> tongjiRequest;
    private BaseRequest<GetCodeRequest> request1;
    private BaseRequest<String> picCodeRequest;

    private BaseRequest<BindPhoneRequest> bindPhoneRequest;
    private BaseRequest<UpdateInfoBaseRequest> coursesRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The user id comes from the application-wide request object; getUserInfo only starts this
        // request when that object is non-null.
        restartableFirst(REQUEST_USERINFO, new Func0<Observable<OpenResponse<UserInfoResponse>>>() {
            @Override
            public Observable<OpenResponse<UserInfoResponse>> call() {
                BaseRequest<UserIDRequest> request = new BaseRequest<>();
                request.setParams(TApplication.getInstance().request);
                return TApplication.getServerAPI().getUserInfo(request);
            }
        }, new NetCallBack<MainActivity, UserInfoResponse>() {


            @Override
            public void callBack(MainActivity mainActivity, UserInfoResponse userInfoResponse) {
                // checkLevel must run before saveBean because it reads the previously saved
                // integral as the old level; saving first would compare the new integral with
                // itself and the level-up dialog would never show.
                checkLevel(mainActivity, userInfoResponse);
                PreferencesHelper.getInstance().saveBean(userInfoResponse);
                mainActivity.onUserInfoSucceed(userInfoResponse);

            }

            // Besides the data, the response envelope carries the server time, which is stored on
            // the application whenever a non-null response arrives.
            @Override
            public void callBackResponse(MainActivity view, OpenResponse<UserInfoResponse> openResponse) {
                super.callBackResponse(view, openResponse);
                if (openResponse != null) {
                    long time = openResponse.getTime();
                    TApplication.getInstance().setServceTime(time);
                }
            }
        }, new BaseToastNetError());
        // Success only marks the activity as bound; an error shows the standard toast and leaves
        // isBind unchanged.
        restartableFirst(REQUEST_BINDUSER, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return TApplication.getServerAPI().bindJPush(bindJPushBeanBaseRequest);
            }
        }, new NetCompleteBack<MainActivity>() {
            @Override
            public void onComplete(MainActivity mainActivity, OpenResponse openResponse) {
                mainActivity.isBind = true;
            }
        }, new BaseToastNetError());
        restartableFirst(REQUEST_VERSION, new Func0<Observable<OpenResponse<VersionInfo>>>() {
            @Override
            public Observable<OpenResponse<VersionInfo>> call() {
                BaseRequest<String> request = new BaseRequest<String>();
                request.setParams(null);
                return TApplication.getServerAPI().getVersion(request);
            }
        }, new NetCallBack<MainActivity, VersionInfo>() {
            @Override
            public void callBack(MainActivity mainActivity, VersionInfo versionInfo) {
                // The activity is told only when the server's version number is strictly greater
                // than the installed version code, e.g. 12 against 11; an equal or lower value
                // does nothing.
                if (versionInfo != null && versionInfo.getiVersion() > TApplication.getInstance().getVersionCode())
                    mainActivity.onNewVersion(versionInfo);
            }
        }, new BaseToastNetError());

        // The feature switches are cached whole. When the wrong-question push switch has value 1,
        // its initSize becomes the page size of a follow-up REQUEST_PUSH_WRONG_AD call, so these
        // two requests always run in that order.
        restartableFirst(REQUEST_PUSH_WRONG, new Func0<Observable<OpenResponse<PushWrongEntity>>>() {
            @Override
            public Observable<OpenResponse<PushWrongEntity>> call() {
                BaseRequest<String> request = new BaseRequest<>();
                request.setParams(null);
                return TApplication.getServerAPI().getFunSwitch(request);
            }
        }, new NetCallBack<MainActivity, PushWrongEntity>() {
            @Override
            public void callBack(MainActivity mainActivity, PushWrongEntity pushWrongEntity) {
                if (pushWrongEntity != null) {
                    PreferencesHelper.getInstance().saveBean(pushWrongEntity);
                    PushWrongTitleEntity pushWrongTitle = pushWrongEntity.getPushWrongTitle();
                    if (pushWrongTitle != null) {
                        LogUtil.i(TAG, "PushWrongEntity = " + pushWrongTitle.getIndexList());
                        int initSize = pushWrongTitle.getInitSize();
                        if (pushWrongTitle.getValue() == 1) {
                            getPushWrongList(initSize);
                        }
                    }
                }
            }
        }, new BaseToastNetError());
        // Caches the first page of pushed wrong questions for later reads; nothing is shown to the
        // user here.
        restartableFirst(REQUEST_PUSH_WRONG_AD, new Func0<Observable<OpenResponse<WrongPushListResponse>>>() {
            @Override
            public Observable<OpenResponse<WrongPushListResponse>> call() {
                return TApplication.getServerAPI().getPushADWrongList(mRequest);
            }
        }, new NetCallBack<MainActivity, WrongPushListResponse>() {
            @Override
            public void callBack(MainActivity mainActivity, WrongPushListResponse wrongPushListResponse) {
                if (wrongPushListResponse != null) {
                    LogUtil.i(TAG, "REQUEST_PUSH_WRONG_AD size = " + wrongPushListResponse.getPager().size());
                    PreferencesHelper.getInstance().saveBean(wrongPushListResponse);
                }
            }
        }, new BaseToastNetError());
        // Uploads the play records that saveWrongTitlePlay parsed into tongjiRequest.
        restartableFirst(REQUEST_TONGJI, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return TApplication.getServerAPI().saveWrongTitlePlay(tongjiRequest);
            }
        }, new NetCompleteBack<MainActivity>() {
            @Override
            public void onComplete(MainActivity mainActivity, OpenResponse openResponse) {
                Log.i("info", "t = " + openResponse.getMessage());
                // Stored records are cleared only after a successful upload; on error the string
                // stays in preferences and is sent again on the next saveWrongTitlePlay call.
                clearWrongList();
            }
        }, new BaseToastNetError());
        restartableFirst(REQUEST_BIND, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return HttpMethods.getInstance().getCommonServerAPI().getBind(null);
            }
        }, new NetCompleteBack<MainActivity>() {
            @Override
            public void onComplete(MainActivity mainActivity, OpenResponse openResponse) {
            }
        }, new BaseToastNetError());
        // The activity's own logout runs only after the server accepts the request; a failure
        // shows a toast and the user stays signed in.
        restartableFirst(REQUEST_EXIT, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                BaseRequest<String> request = new BaseRequest<>();
                request.setParams(null);
                return TApplication.getServerAPI().logout(request);
            }
        }, new NetCompleteBack<MainActivity>() {
            @Override
            public void onComplete(MainActivity mainActivity, OpenResponse openResponse) {
                mainActivity.logout();
            }
        }, new BaseToastNetError());

        // Sends request1, which getCode builds and signs just before starting this request.
        restartableFirst(REQUEST_PHONE_CODE, new Func0<Observable<OpenResponse<ResultSMSCode>>>() {
            @Override
            public Observable<OpenResponse<ResultSMSCode>> call() {
                return TApplication.getServerAPI().getSmsCode(request1);
            }
        }, new NetCallBack<MainActivity, ResultSMSCode>() {
            @Override
            public void callBack(MainActivity mainActivity, ResultSMSCode message) {
            }

            // Overrides call to act on the result code directly instead of relying only on
            // callBack, because several non-200 codes need their own reaction in the view.
            @Override
            public void call(final MainActivity view, OpenResponse<ResultSMSCode> response) {
                super.call(view, response);
                DialogManager.dismissNetLoadingView();
                // 200 confirms sending and starts the countdown; 204, 205 and 206 only set the
                // auth code flag to 1; 208 sets the flag and then falls into 209, which asks the
                // view for a picture code; any other code is ignored.
                switch (response.getCode()) {
                    case 200:
                        callBack(view, response.getData());
                        view.showToast("已发送验证码,请注意接收");
                        DialogManager.dismissNetLoadingView();
                        // Each tick of the countdown is passed to the activity so it can show the
                        // remaining count.
                        CountDownTimeUtil.start(new Action1<Integer>() {
                            @Override
                            public void call(Integer integer) {
                                view.timeCountDown(integer);
                            }
                        });
                        break;
                    case 204:
                        view.setAuthCode(1);
                        break;
                    case 205:
                        view.setAuthCode(1);
                        break;
                    case 206:
                        view.setAuthCode(1);
                        break;
                    case 208:
                        view.setAuthCode(1);
                    case 209:
                        view.needAuthCode();
                        break;
                    default:
                        break;
                }
            }

        }, new BaseToastNetError());


        // This response is a raw body rather than an OpenResponse, so the image bytes are read
        // here and decoded off the main thread by getAuthCodeBitmap.
        restartableFirst(RESTET_PIC_AUTH_CODE, new Func0<Observable<ResponseBody>>() {
            @Override
            public Observable<ResponseBody> call() {
                return TApplication.getServerAPI().getPicCode(picCodeRequest);
            }
        }, new Action2<MainActivity, ResponseBody>() {
            @Override
            public void call(MainActivity mainActivity, ResponseBody response) {
                // If reading the body fails, or the request itself fails in the error handler
                // below, the view receives null instead of a bitmap.
                try {
                    byte[] bytes = response.bytes();
                    getAuthCodeBitmap(bytes);
                } catch (IOException e) {
                    e.printStackTrace();
                    getView().setPicAuthCode(null);

                }
            }
        }, new BaseToastNetError<MainActivity>() {
            @Override
            public void call(MainActivity activity, Throwable e) {
                getView().setPicAuthCode(null);
            }
        });

        // Binds a phone number to the registered account through the common server API; on success
        // the raw response is handed to the activity.
        restartableFirst(RESTET_USER_BIND_PHONE, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return HttpMethods.getInstance().getCommonServerAPI().bindRegisterPhone(bindPhoneRequest);
            }
        }, new NetCompleteBack<MainActivity>() {
            @Override
            public void onComplete(MainActivity mainActivity, OpenResponse openResponse) {
                LogUtil.i(TAG, "RESTET_USER_BIND_PHONE NetCompleteBack");
                mainActivity.onBindRegisterSucceed(openResponse);

            }
        }, new BaseToastNetError<MainActivity>() {
            @Override
            public void call(MainActivity activity, Throwable e) {
                super.call(activity, e);
                LogUtil.i(TAG, "RESTET_USER_BIND_PHONE BaseToastNetError");
            }
        });
        // Sends coursesRequest built by updateUserCourses; the returned profile replaces the
        // cached one before the activity is told.
        restartableFirst(REQUEST_UPDATEUSER, new Func0<Observable<OpenResponse<UserInfoResponse>>>() {
            @Override
            public Observable<OpenResponse<UserInfoResponse>> call() {
                return TApplication.getServerAPI().updateInfo(coursesRequest);
            }
        }, new NetCallBack<MainActivity, UserInfoResponse>() {
            @Override
            public void callBack(MainActivity mainActivity, UserInfoResponse userInfoResponse) {
                PreferencesHelper.getInstance().saveBean(userInfoResponse);
                mainActivity.onCoursesSucceed();
            }

        }, new BaseToastNetError<MainActivity>() {
            // A failure to save courses is also recorded as an analytics event, named by a string
            // resource, after the usual error toast.
            @Override
            public void call(MainActivity activity, Throwable e) {
                super.call(activity, e);
                TongJiUtils.tongJiOnEvent(TApplication.getInstance().getApplicationContext(), TApplication.getInstance().getApplicationContext().getResources().getString(R.string.id_Preservation_fail));
            }

        });
        // The fetched constants overwrite the cached copy that getTotalConstant may have seeded
        // from assets.
        restartableFirst(REQUEST_SYSTEM, new Func0<Observable<OpenResponse<ServerConstant>>>() {
            @Override
            public Observable<OpenResponse<ServerConstant>> call() {
                BaseRequest<String> request = new BaseRequest<>();
                request.setParams(null);
                return TApplication.getServerAPI().getConstantInfo(request);
            }
        }, new NetCallBack<MainActivity, ServerConstant>() {
            @Override
            public void callBack(MainActivity mainActivity, ServerConstant serverConstant) {
                PreferencesHelper.getInstance().saveBean(serverConstant);
            }

        }, new BaseToastNetError<MainActivity>());
    }

    /**
     * Makes sure a ServerConstant is cached before the network answers: if preferences hold none,
     * the bundled constantbean asset is parsed and saved, so level lookups have data. A fresh copy
     * is then requested in every case.
     */
    public void getTotalConstant() {
        ServerConstant bean1 = PreferencesHelper.getInstance().getBean(ServerConstant.class);
        if (bean1 == null) {
            String constantbean = IOUtils.getFromAssets("constantbean");
            bean1 = TApplication.gson.fromJson(constantbean, ServerConstant.class);
            PreferencesHelper.getInstance().saveBean(bean1);
        }
        start(REQUEST_SYSTEM);
    }

    private void clearWrongList() {
        PreferencesHelper.getInstance().clearWrongStr();
    }

    /**
     * Sends the wrong-question play records kept in preferences as a JSON array of
     * WrongTongjiBean.
     */
    public void saveWrongTitlePlay() {
        String wrongStr = getWrongStr();
        // An empty or missing string, or an array with no items, sends nothing and leaves the
        // stored value as it is.
        if (!TextUtils.isEmpty(wrongStr)) {
            Gson gson = new Gson();
            LogUtil.i(TAG, "saveWrongTitlePlay");
            List<WrongTongjiBean> mWrongTongjiList = gson.fromJson(wrongStr, new TypeToken<List<WrongTongjiBean>>() {
            }.getType());
            if (mWrongTongjiList != null && mWrongTongjiList.size() > 0) {
                tongjiRequest = new BaseRequest<>();
                WrongTongjiRequest request = new WrongTongjiRequest();
                request.setWrongTitlePlayList(mWrongTongjiList);
                tongjiRequest.setParams(request);
                start(REQUEST_TONGJI);
                LogUtil.i(TAG, "saveWrongTitlePlay mWrongTongjiList size = " + mWrongTongjiList.size());
            } else {
                LogUtil.i(TAG, "saveWrongTitlePlay mWrongTongjiList empty");
            }
        } else {
            LogUtil.i(TAG, "saveWrongTitlePlay mWrongTongjiList Str empty");
        }
    }


    public String getWrongStr() {
        return PreferencesHelper.getInstance().getWrongStr();
    }

    /**
     * Requests only the first page, with initSize items per page; e.g. initSize 20 asks for items
     * 1 to 20.
     */
    public void getPushWrongList(int initSize) {
        mRequest = new BaseRequest();
        PagerAble pagerAble = new PagerAble();
        pagerAble.pageNumber = 1;
        pagerAble.pageSize = initSize;
        mRequest.setParams(pagerAble);
        start(REQUEST_PUSH_WRONG_AD);
    }

    public void getFunSwitch() {
        start(REQUEST_PUSH_WRONG);
    }

    /**
     * Without the application's request object there is no user id to send, so nothing starts.
     */
    public void getUserInfo() {
        if (TApplication.getInstance().request != null)
            start(REQUEST_USERINFO);
    }

    /**
     * Sends the given push registration value together with the current user id; when the
     * application's request object is null the call does nothing.
     */
    public void bindUser(String string1) {
        BindJPushBean bindJPushBean = new BindJPushBean();
        bindJPushBean.setValue(string1);
        if (TApplication.getInstance().request != null) {
            bindJPushBean.setUserId(TApplication.getInstance().request.getUserId());
            bindJPushBeanBaseRequest.setParams(bindJPushBean);
            start(REQUEST_BINDUSER);
        }
    }

    public void getVersion() {
        start(REQUEST_VERSION);
    }

    private void isBind() {
        start(REQUEST_BIND);
    }

    public void logout() {
        start(REQUEST_EXIT);
    }

    /**
     * The picture code request carries no params; each call fetches a new image.
     */
    public void getPicAuthCode() {
        picCodeRequest = new BaseRequest<>();
        picCodeRequest.setParams(null);
        start(RESTET_PIC_AUTH_CODE);
    }

    /**
     * Decoding runs on the io scheduler and results are delivered on the main thread, so
     * setPicAuthCode touches the view there. BitmapFactory returns null for bytes it cannot
     * decode, and the view then receives null just as in the error path.
     */
    public void getAuthCodeBitmap(final byte[] bytes) {
        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                subscriber.onNext(BitmapFactory.decodeByteArray(bytes, 0,
                        bytes.length));

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().setPicAuthCode(null);
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        getView().setPicAuthCode(bitmap);
                    }
                });
    }

    /**
     * Builds the signed SMS code request from the phone number and the two picture code values,
     * then starts REQUEST_PHONE_CODE, whose call override reacts to the result code.
     */
    public void getCode(String phone, String picCode, String graphCode) {
        request1 = new BaseRequest<GetCodeRequest>();
        GetCodeRequest getCodeRequest = new GetCodeRequest(phone, picCode, graphCode);
        request1.setParams(getCodeRequest);
        request1.setSign();
        start(REQUEST_PHONE_CODE);
    }

    /**
     * Fills a fresh bind request with phone, code and password each time, so a retry never reuses
     * the previous values.
     */
    public void bindRegisterPhone(String phone, String password, String phoneCode) {
        bindPhoneRequest = new BaseRequest<>();
        BindPhoneRequest bindRegisterRequest = new BindPhoneRequest();
        bindRegisterRequest.setBindPhone(phone);
        bindRegisterRequest.setPhoneCode(phoneCode);
        bindRegisterRequest.setPassword(password);
        bindPhoneRequest.setParams(bindRegisterRequest);
        start(RESTET_USER_BIND_PHONE);
    }

    /**
     * The user id is turned into a string by concatenation with an empty string, and the course
     * ids go unchanged into the update request.
     */
    public void updateUserCourses(List<Integer> courses) {
        UpdateInfoCourseRequest updateInfoCourseRequest = new UpdateInfoCourseRequest();
        updateInfoCourseRequest.setUserId(TApplication.getInstance().getUid() + "");
        updateInfoCourseRequest.setCourse(courses);
        coursesRequest = new BaseRequest<UpdateInfoBaseRequest>();
        coursesRequest.setParams(updateInfoCourseRequest);
        start(REQUEST_UPDATEUSER);
    }

    /**
     * Compares the level of the stored integral with the newly received one
     * and shows the level-up dialog when they differ.
     */
    private void checkLevel(Context mainActivity, UserInfoResponse userInfoResponse) {

        // If no profile is cached yet, getUserIntegral gives 0, so the old level is whatever level
        // integral 0 maps to.
        int preLevel = getUserLevel(getUserIntegral());
        int nowLevel = getUserLevel(userInfoResponse.getIntegral());
        TApplication.getInstance().setLevel(nowLevel);
        if (preLevel != nowLevel) {
            DialogManager.showLevelUplDialog(mainActivity, nowLevel + "");
        }
    }

    /**
     * Returns null when no ServerConstant has been cached, which getCurrentLevel treats like an
     * empty list.
     */
    public List<UserLevelBean> getUserLevelList() {
        ServerConstant bean = PreferencesHelper.getInstance().getBean(ServerConstant.class);
        if (bean != null)
            return bean.getUserLevel();
        return null;
    }

    /**
     * Scans from the last entry down and returns the first whose lower limit is not above the
     * integral, so the list must be ordered by ascending lower limit for this to pick the highest
     * reached level. With limits 0, 100 and 500 and integral 250, the 500 entry is skipped and the
     * entry with limit 100 is returned. An integral below every limit, or no list, yields null.
     */
    public UserLevelBean getCurrentLevel(long integral) {
        List<UserLevelBean> userLevelList = getUserLevelList();
        if (userLevelList != null && !userLevelList.isEmpty()) {
            for (int i = userLevelList.size() - 1; i > -1; i--) {
                UserLevelBean bean = userLevelList.get(i);
                if (integral >= bean.getLowerlimit()) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * Falls back to 0 when no profile is cached, as on first launch.
     */
    public long getUserIntegral() {
        UserInfoResponse bean = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
        if (bean != null) {
            return bean.getIntegral();
        }
        return 0;
    }

    /**
     * Maps an integral to a level value through getCurrentLevel, defaulting to 1 when no level
     * matches or no constants are cached.
     */
    public int getUserLevel(long integral) {
        UserLevelBean currentLevel = getCurrentLevel(integral);
        if (currentLevel != null) {
            return currentLevel.getValue();
        }
        return 1;
    }
}

package com.open.teachermanager.business.baseandcommon;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;


import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.open.teachermanager.BuildConfig;
import com.open.teachermanager.factory.UserIDRequest;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.common.view.imagepicker.ImagePicker;
import com.open.tplibrary.utils.ImagePipelineConfigUtils;
import com.open.tplibrary.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app: builds the backend's ServerAPI, and keeps the logged-in user's session (request,
 * token) and the screens that are open.
 */
public class TApplication extends BaseApplication {

    public static Gson gson = new Gson();
    /** Set once the user has agreed to play video over mobile data. */
    public static boolean isMobileNet;

    private static TApplication instance;
    private static ServerAPI serverAPI;

    /** The logged-in user's id; null until a log-in. */
    public UserIDRequest request;
    public String token;
    public boolean isFromRecoder;

    private final List<Activity> activities = new ArrayList<>();
    private boolean logined;
    private boolean addWrong;
    private String classId;
    private String className;
    private int level;
    private long servceTime;
    private int limitSize;

    public static TApplication getInstance() {
        return instance;
    }

    public static ServerAPI getServerAPI() {
        if (serverAPI == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
            serverAPI = new Retrofit.Builder()
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .baseUrl(BuildConfig.ENDPOINT)
                    .build()
                    .create(ServerAPI.class);
        }
        return serverAPI;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Fresco.initialize(this, ImagePipelineConfigUtils.getDefaultImagePipelineConfig(this));
        // A user who logged in before keeps the session saved with the log-in answer.
        UserInfoResponse user = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
        if (PreferencesHelper.getInstance().isLogin() && user != null && user.getUser() != null) {
            request = new UserIDRequest(user.getUser().getIdentification());
            token = user.getToken();
            logined = true;
        }
    }

    @Override
    public AppSettingOption getAppSettingOption() {
        return new AppSettingOption(getUid(), token, classId, className, level);
    }

    public long getUid() {
        return request == null ? 0 : request.getUserId();
    }

    public String getUserNickname() {
        UserInfoResponse user = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
        return user == null || user.getUser() == null ? "" : user.getUser().getNickname();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Logs the user out: the session is forgotten and every open screen closes.
     */
    public void exit() {
        PreferencesHelper.getInstance().saveLogin(false);
        PreferencesHelper.getInstance().clearBean(UserInfoResponse.class);
        request = null;
        token = null;
        logined = false;
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    public boolean isLogined() {
        return logined;
    }

    public void setLogined(boolean logined) {
        this.logined = logined;
    }

    /**
     * Sets the image picker to single or multiple choice with a limit.
     */
    public void changePickerMode(boolean multiMode, int limit) {
        ImagePicker picker = ImagePicker.getInstance();
        picker.setMultiMode(multiMode);
        picker.setSelectLimit(limit);
        picker.setCrop(false);
    }

    public int getVersionCode() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public boolean isAddWrong() {
        return addWrong;
    }

    public void setAddWrong(boolean addWrong) {
        this.addWrong = addWrong;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getServceTime() {
        return servceTime;
    }

    public void setServceTime(long servceTime) {
        this.servceTime = servceTime;
    }

    public int getLimitSize() {
        return limitSize;
    }

    public void setLimitSize(int limitSize) {
        this.limitSize = limitSize;
    }
}

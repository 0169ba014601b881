package com.open.tplibrary.base;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The library's application: one instance, reached from anywhere through getInstance(), that
 * tells the library who is logged in (getAppSettingOption) and what the app is.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only here, so getInstance() returns null before Application.onCreate runs. For
        // example, a ContentProvider's onCreate runs earlier.
        instance = this;
    }

    /**
     * The logged-in user's settings; an app with users overrides this.
     */
    public AppSettingOption getAppSettingOption() {
        // The default is a new empty option on every call: uid 0, level 0 and null strings.
        return new AppSettingOption();
    }

    public String getAppName() {
        return getApplicationInfo().loadLabel(getPackageManager()).toString();
    }

    public String getVersion() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package yields an empty string. versionName itself can still be null when
            // the manifest sets none.
            return "";
        }
    }

    /**
     * Who is logged in and which class and level are current.
     */
    public static class AppSettingOption {
        private long uid;
        private String token;
        private String classId;
        private String className;
        private int level;

        public AppSettingOption() {
        }

        public AppSettingOption(long uid, String token, String classId, String className, int level) {
            this.uid = uid;
            this.token = token;
            this.classId = classId;
            this.className = className;
            this.level = level;
        }

        public long getUid() {
            return uid;
        }

        public String getToken() {
            return token;
        }

        public String getClassId() {
            return classId;
        }

        public String getClassName() {
            return className;
        }

        public int getLevel() {
            return level;
        }
    }
}

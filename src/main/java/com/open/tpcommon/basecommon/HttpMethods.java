/*
 * Builds, once per process, the OkHttp client and Retrofit instance that every CommonServerAPI
 * call goes through. The constructor picks a response converter from the install channel and
 * derives a User-Agent value from the package name. It sets 60-second timeouts and retry on
 * connection failure, then installs a header interceptor ahead of a header-level logger. The first
 * getInstance call runs that constructor, and getCommonServerAPI then returns the generated API
 * proxy.
 */
package com.open.tpcommon.basecommon;

import android.content.Context;
import android.telephony.TelephonyManager;

import cn.jpush.android.api.JPushInterface;

import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.base.CustomConverterFactory;
import com.open.tplibrary.utils.DeviceUtil;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.PackageUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpMethods {

    //服务器地址
    public static final String BASE_URL = "http://api.example/";

    private Retrofit mRetrofit;

    //超时时间
    private static final int DEFAULT_TIMEOUT = 3;

    /**
     * Read once, when the singleton is built, so every request carries the version string captured
     * at that moment.
     */
    String version = PackageUtils.getVersion(BaseApplication.getInstance().getApplicationContext());

    /**
     * Static but assigned only in the constructor, so it stays null until getInstance has run
     * once. Calling getCommonServerAPI through getInstance guarantees it is set.
     */
    private static CommonServerAPI mCommonServerAPI;

    //获取单例
    public static HttpMethods getInstance(){
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM initialises this class on the first getInstance call, and class
     * initialisation is thread-safe, so the constructor runs exactly once without locking.
     */
    private static class SingletonHolder{
        private static final HttpMethods INSTANCE = new HttpMethods();
    }


    public CommonServerAPI getCommonServerAPI() {
        return mCommonServerAPI;
    }

    //构造方法私有
    private HttpMethods() {
        Converter.Factory temp;
        String channeName = DeviceUtil.getChannelName(BaseApplication.getInstance().getApplicationContext());
        LogUtil.i("initHttpClient", "initHttpClient channeName = " + channeName);
        // Only the exact channel name "huawei" selects the custom converter. Any other value,
        // including null, falls through to Gson, because the literal sits on the left of equals.
        if ("huawei".equals(channeName)) {
            temp = CustomConverterFactory.create();
        } else {
            temp = GsonConverterFactory.create();
        }
        final Converter.Factory converterFactory = temp;
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        final String us;
        // A package name such as com.x.teacher yields "teacher". Any package without that
        // substring yields "parents".
        if (BaseApplication.getInstance().getApplicationContext().getPackageName().contains("teacher")){
            us = "teacher";
        }else {
            us = "parents";
        }
        LogUtil.i("HttMethods","us = " + us);

        //设置超时
        httpClientBuilder.connectTimeout(60, TimeUnit.SECONDS);
        httpClientBuilder.writeTimeout(60, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(60, TimeUnit.SECONDS);
        //错误重连
        httpClientBuilder.retryOnConnectionFailure(true); //错误重联
        //添加请求头拦截器和日志拦截器
        httpClientBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                TelephonyManager tm = (TelephonyManager) BaseApplication.getInstance().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                // Added before the logging interceptor, so the logged headers include these. The
                // imei and push_token values are fetched on every request, while version and us
                // were fixed when the client was built.
                Response response = chain.proceed(request.newBuilder()
                        .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                        .addHeader("device", "android")
                        .addHeader("imei", DeviceUtil.getDeviceId(BaseApplication.getInstance().getApplicationContext()))
                        .addHeader("User-Agent", us)
                        .addHeader("version", version)
                        .addHeader("push_token", JPushInterface.getRegistrationID(BaseApplication.getInstance().getApplicationContext()))
                        .build());
                return response;
            }
        }).addInterceptor(loggingInterceptor);
        //创建retrofit对象
        mRetrofit = new Retrofit.Builder()
                .client(httpClientBuilder.build())
                .addConverterFactory(converterFactory)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()) //支持RxJava
                .baseUrl(BASE_URL)
                .build();
        // Retrofit builds the interface implementation here and binds it to the client, converter
        // and RxJava adapter configured above.
        mCommonServerAPI = mRetrofit.create(CommonServerAPI.class);

    }

}

/*
 * Shows one fixed network-error toast for any failed request and logs the throwable. Its static
 * toast is also used by NetCallBack and NetCompleteBack for server messages.
 */
package com.open.tplibrary.base;

import android.text.TextUtils;
import android.widget.Toast;

import com.open.tplibrary.utils.LogUtil;

import rx.functions.Action2;

/**
 * Tells the user that a request failed.
 */
public class BaseToastNetError<View> implements Action2<View, Throwable> {

    public static final String NET_ERROR = "网络连接失败，请稍后再试";

    @Override
    public void call(View view, Throwable throwable) {
        LogUtil.e("BaseToastNetError", "request failed: " + throwable);
        // The throwable only goes to the log; the user always sees NET_ERROR whatever the cause.
        toast(NET_ERROR);
    }

    /**
     * A null or empty message falls back to NET_ERROR; the application context is used, so no
     * activity is needed.
     */
    static void toast(String message) {
        Toast.makeText(BaseApplication.getInstance(), TextUtils.isEmpty(message) ? NET_ERROR : message,
                Toast.LENGTH_SHORT).show();
    }
}

/*
 * Builds request bodies for presenters, adding the caller's parameters first and then common
 * fields from TApplication: the user id when it is non-zero and the token when it is non-null.
 */
package com.open.teachermanager.business.baseandcommon;

import android.text.TextUtils;

import com.open.tplibrary.base.MPresenter;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MultipartBody;

public class BasePresenter<View> extends MPresenter<View> {

    /**
     * 添加传入参数及其他公共参数
     */
    protected MultipartBody.Builder getBuilder(HashMap<String, String> params) {
        // The multipart variant also adds clazzId when a class is set; the builder is returned
        // unbuilt so callers can add parts, and its type stays OkHttp's default multipart/mixed
        // unless they set one.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        if (params != null)
            for (String key : params.keySet()) {
                builder.addFormDataPart(key, params.get(key));
            }
        if (TApplication.getInstance().request.getUserId() != 0) {
            builder.addFormDataPart("userId", String.valueOf(TApplication.getInstance().request.getUserId()));
        }
        if (TApplication.getInstance().token != null) {
            builder.addFormDataPart("token", TApplication.getInstance().token);
        }
        // clazzId is the class the user has chosen, once there is one.
        if (!TextUtils.isEmpty(TApplication.getInstance().getClassId())) {
            builder.addFormDataPart("clazzId", TApplication.getInstance().getClassId());
        }
        return builder;
    }

    public MultipartBody.Builder getBuilder() {
        return getBuilder(null);
    }

    protected FormBody signForm(HashMap<String, String> params) {
        // A null map sends only the common fields.
        if (params == null) {
            params = new HashMap<>();
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }

        if (TApplication.getInstance().request.getUserId() != 0) {
            builder.add("userId", String.valueOf(TApplication.getInstance().request.getUserId()));
        }
        if (TApplication.getInstance().token != null) {
            builder.add("token", TApplication.getInstance().token);
        }
        FormBody formBody = builder.build();
        return formBody;
    }

}

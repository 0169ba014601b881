/*
 * Drives phone sign-up, password reset and phone binding against the server API, with SMS codes
 * and image captchas. Each public method first stores its request in a field and then calls start
 * with an id. The factory registered for that id in onCreate reads the field when it runs, so the
 * field must be set before start. Results go to the RegisterActivity view: success handlers show
 * toasts, start the SMS countdown or move to the next screen. Response and error handlers close
 * the loading view that phoneRegister and bindPhone open.
 */
package com.open.teachermanager.business.register;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.UserIDRequest;
import com.open.teachermanager.factory.bean.GetCodeRequest;
import com.open.teachermanager.factory.bean.PhoneRegisterRequest;
import com.open.teachermanager.factory.bean.ResultSMSCode;
import com.open.tpcommon.factory.bean.BindPhoneRequest;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.CountDownTimeUtil;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.PreferencesHelper;

import java.io.IOException;

import okhttp3.ResponseBody;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func0;

/**
 * 手机号注册, 忘记密码, 绑定手机号: 短信验证码(需要时先填图片验证码)
 */
public class RegisterPresenter extends MPresenter<RegisterActivity> {

    /**
     * Each id keys one restartable registered in onCreate, so the ids must stay unique within this
     * presenter.
     */
    private final int REQUEST_PHONE_CODE = 1;
    private final int REQUEST_REGISTER = 2;
    private final int REQUEST_RETRIEVE_PWD = 3;
    private final int REQUEST_BIND_PHONE = 4;
    private final int REQUEST_PIC_AUTH_CODE = 5;

    private BaseRequest<GetCodeRequest> codeRequest;
    private BaseRequest<PhoneRegisterRequest> registerRequest;
    private BaseRequest<BindPhoneRequest> bindPhoneRequest;
    private BaseRequest<String> picCodeRequest;
    /** 请求出错时也关掉请求前打开的加载框 */
    private final BaseToastNetError<RegisterActivity> loadingNetError = new BaseToastNetError<RegisterActivity>() {
        @Override
        public void call(RegisterActivity view, Throwable e) {
            DialogManager.dismissNetLoadingView();
            super.call(view, e);
        }
    };

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // The factory does not capture codeRequest here; it reads the field each time
        // start(REQUEST_PHONE_CODE) runs it.
        restartableFirst(REQUEST_PHONE_CODE, new Func0<Observable<OpenResponse<ResultSMSCode>>>() {
            @Override
            public Observable<OpenResponse<ResultSMSCode>> call() {
                return TApplication.getServerAPI().getSmsCode(codeRequest);
            }
        }, new NetCallBack<RegisterActivity, ResultSMSCode>() {
            @Override
            public void callBack(final RegisterActivity view, ResultSMSCode resultSMSCode) {
                // On success the captcha dialog is closed, and the countdown calls
                // view.timeCountDown with each tick's integer.
                view.showToast("已发送验证码,请注意接收");
                view.dissminAuthDialog();
                CountDownTimeUtil.start(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        view.timeCountDown(integer);
                    }
                });
            }

            @Override
            public void call(RegisterActivity view, OpenResponse<ResultSMSCode> response) {
                // Closes the loading view before the base handling runs, then checks the response
                // code for the captcha cases.
                DialogManager.dismissNetLoadingView();
                super.call(view, response);
                // 204-209: 需要(或填错了)图片验证码
                switch (response.getCode()) {
                    case 204:
                    case 205:
                    case 206:
                        view.setAuthCode();
                        break;
                    // 208 has no break, so it runs setAuthCode and then needAuthCode. 209 runs
                    // only needAuthCode, and 204 to 206 run only setAuthCode.
                    case 208:
                        view.setAuthCode();
                    case 209:
                        view.needAuthCode();
                        break;
                    default:
                        break;
                }
            }
        }, loadingNetError);

        restartableFirst(REQUEST_REGISTER, new Func0<Observable<OpenResponse<UserInfoResponse>>>() {
            @Override
            public Observable<OpenResponse<UserInfoResponse>> call() {
                return TApplication.getServerAPI().phoneRegister(registerRequest);
            }
        }, new NetCallBack<RegisterActivity, UserInfoResponse>() {
            @Override
            public void call(RegisterActivity view, OpenResponse<UserInfoResponse> response) {
                DialogManager.dismissNetLoadingView();
                super.call(view, response);
            }

            @Override
            public void callBack(RegisterActivity view, UserInfoResponse response) {
                // The profile, login name, per-user request and token are all stored before the
                // success toast, so the next screen already sees a logged-in user.
                PreferencesHelper.getInstance().saveBean(response);
                PreferencesHelper.getInstance().saveUserLoginName(response.getUser().getUsername());
                TApplication.getInstance().request = new UserIDRequest(response.getUser().getIdentification());
                TApplication.getInstance().token = response.getToken();
                PreferencesHelper.getInstance().saveLogin(true);
                view.showToast("注册成功");
                // 注册后完善资料, 返回时注册页结束
                Intent intent = new Intent(view, CompleteUerInfoActivity.class);
                // The "phone" login type tells the completion screen how the user signed up. 456
                // is the request code the register screen receives when that screen returns.
                intent.putExtra("loginType", "phone");
                view.startActivityForResult(intent, 456);
            }
        }, loadingNetError);

        restartableFirst(REQUEST_RETRIEVE_PWD, new Func0<Observable<OpenResponse<UserInfoResponse>>>() {
            @Override
            public Observable<OpenResponse<UserInfoResponse>> call() {
                // Password reset sends the same registerRequest body as sign-up; only the id that
                // phoneRegister starts decides which endpoint is used.
                return TApplication.getServerAPI().retrievePassword(registerRequest);
            }
        }, new NetCallBack<RegisterActivity, UserInfoResponse>() {
            @Override
            public void call(RegisterActivity view, OpenResponse<UserInfoResponse> response) {
                DialogManager.dismissNetLoadingView();
                super.call(view, response);
            }

            @Override
            public void callBack(RegisterActivity view, UserInfoResponse response) {
                view.showToast("密码已重置,请重新登录");
                // After the reset the screen closes, and the toast asks the user to log in again
                // with the new password.
                view.finish();
            }
        }, loadingNetError);

        restartableFirst(REQUEST_BIND_PHONE, new Func0<Observable<OpenResponse>>() {
            @Override
            public Observable<OpenResponse> call() {
                return TApplication.getServerAPI().bindPhone(bindPhoneRequest);
            }
        }, new NetCompleteBack<RegisterActivity>() {
            @Override
            public void call(RegisterActivity view, OpenResponse response) {
                DialogManager.dismissNetLoadingView();
                super.call(view, response);
            }

            @Override
            public void onComplete(RegisterActivity view, OpenResponse openResponse) {
                view.bindPhoneSuccess();
            }
        }, loadingNetError);

        // The captcha endpoint returns a raw body rather than an OpenResponse, so the image bytes
        // are decoded directly into a Bitmap.
        restartableFirst(REQUEST_PIC_AUTH_CODE, new Func0<Observable<ResponseBody>>() {
            @Override
            public Observable<ResponseBody> call() {
                return TApplication.getServerAPI().getPicCode(picCodeRequest);
            }
        }, new Action2<RegisterActivity, ResponseBody>() {
            @Override
            public void call(RegisterActivity view, ResponseBody body) {
                // The bitmap stays null if reading the body throws. BitmapFactory also returns
                // null for bytes it cannot decode. In both cases the view receives null, just as
                // it does on a network error.
                Bitmap bitmap = null;
                try {
                    byte[] bytes = body.bytes();
                    bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                view.setPicAuthCode(bitmap);
            }
        }, new BaseToastNetError<RegisterActivity>() {
            @Override
            public void call(RegisterActivity view, Throwable e) {
                // super is not called here, so a captcha failure only passes null to the view and
                // shows no toast.
                view.setPicAuthCode(null);
            }
        });
    }

    /**
     * @param smsType  1 注册, 2 忘记密码, 3 绑定手机
     * @param authCode 图片验证码, 不需要时为空
     */
    public void getCode(String phone, String smsType, String authCode) {
        // A fresh request is built on every call, so a later start sends the newest phone number,
        // SMS type and captcha text.
        codeRequest = new BaseRequest<>();
        codeRequest.setParams(new GetCodeRequest(phone, smsType, authCode));
        codeRequest.setSign();
        start(REQUEST_PHONE_CODE);
    }

    /**
     * showType "verify" 注册, 其它为忘记密码(设新密码)
     */
    public void phoneRegister(String phone, String code, String password, String showType) {
        PhoneRegisterRequest bean = new PhoneRegisterRequest();
        bean.setPhone(phone);
        bean.setCode(code);
        bean.setPassword(password);
        registerRequest = new BaseRequest<>();
        registerRequest.setParams(bean);
        // The loading view opened here is closed either by the response handler or by
        // loadingNetError.
        DialogManager.showNetLoadingView(getView());
        // Only the exact string "verify" starts sign-up. Any other value, null included, starts
        // the password reset.
        start("verify".equals(showType) ? REQUEST_REGISTER : REQUEST_RETRIEVE_PWD);
    }

    public void bindPhone(String phone, String code) {
        BindPhoneRequest bean = new BindPhoneRequest();
        bean.setBindPhone(phone);
        bean.setPhoneCode(code);
        bindPhoneRequest = new BaseRequest<>();
        bindPhoneRequest.setParams(bean);
        DialogManager.showNetLoadingView(getView());
        start(REQUEST_BIND_PHONE);
    }

    public void getPicAuthCode() {
        picCodeRequest = new BaseRequest<>();
        // The captcha request carries no params.
        picCodeRequest.setParams(null);
        start(REQUEST_PIC_AUTH_CODE);
    }
}

/*
 * Registers three network requests by integer id in onCreate, and the public methods called by the
 * splash screen later start them by id. Constants and user info responses are saved through
 * PreferencesHelper. The JPush registration response is unused apart from the error toast handler.
 * registJPush and the REQUEST_REGISTER factory share one request field, so its params must be set
 * before that id is started.
 */
package com.open.teachermanager.business.login;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.UserIDRequest;
import com.open.teachermanager.factory.bean.RegistJPushBean;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tpcommon.factory.bean.system.ServerConstant;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.base.NetCompleteBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.IOUtils;
import com.open.tplibrary.utils.PreferencesHelper;

import rx.Observable;
import rx.functions.Func0;

public class SplashPresenter extends MPresenter<SplashActivity> {
	private static final int REQUEST_MAIN = 1;//请求服务端常量。
	private static final int REQUEST_USERINFO = 2;//请求登陆者个人信息。
	private static final int REQUEST_REGISTER = 3;//注册
	/**
	 * Shared request object: registJPush fills its params, and the REQUEST_REGISTER factory sends
	 * it as is.
	 */
	private BaseRequest<RegistJPushBean> baseRequest = new BaseRequest<RegistJPushBean>();
	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		restartableFirst(REQUEST_MAIN, new Func0<Observable<OpenResponse<ServerConstant>>>() {
			@Override
			public Observable<OpenResponse<ServerConstant>> call() {
				BaseRequest base = new BaseRequest<>();
				// The constants endpoint is called with null params.
				base.setParams(null);
				return TApplication.getServerAPI().getConstantInfo(base);
			}
		}, new NetCallBack<SplashActivity, ServerConstant>() {
			@Override
			public void callBack(SplashActivity activity, ServerConstant serverConstant) {
				PreferencesHelper.getInstance().saveBean(serverConstant);
				}
		}, new BaseToastNetError());
		restartableFirst(REQUEST_USERINFO, new Func0<Observable<OpenResponse<UserInfoResponse>>>() {
			@Override
			public Observable<OpenResponse<UserInfoResponse>> call() {
				BaseRequest<UserIDRequest> base = new BaseRequest<>();
				// Reads the application's stored request, which getUserInfo checks for null before
				// starting this id.
				base.setParams(TApplication.getInstance().request);
				return TApplication.getServerAPI().getUserInfo(base);
			}
		}, new NetCallBack<SplashActivity, UserInfoResponse>() {
			@Override
			public void callBack(final SplashActivity activity, final UserInfoResponse response) {
				PreferencesHelper.getInstance().saveBean(response);
			}
		}, new BaseToastNetError());
		
		restartableFirst(REQUEST_REGISTER, new Func0<Observable<OpenResponse>>() {
			@Override
			public Observable<OpenResponse> call() {
				return TApplication.getServerAPI().registJPush(baseRequest);
			}
		}, new NetCompleteBack<SplashActivity>() {
			@Override
			public void onComplete(SplashActivity splashActivity, OpenResponse response) {

			}
		}, new BaseToastNetError<>());

	}
	public void getTotalConstant() {
		// Falls back to the bundled constantbean asset, parsed with Gson and saved, so a cached
		// ServerConstant exists before the network copy arrives. That copy then replaces it
		// through the REQUEST_MAIN callback.
		ServerConstant bean = (ServerConstant) PreferencesHelper.getInstance().getBean(ServerConstant.class);
		if (bean == null) {
			String body = IOUtils.getFromAssets("constantbean");
			bean = TApplication.gson.fromJson(body, ServerConstant.class);
			PreferencesHelper.getInstance().saveBean(bean);
		}
		start(REQUEST_MAIN);
	}

	/**
	 * 获取用户信息，仅在已有request（登陆过）时请求。
	 */
	public void getUserInfo() {
      // A null request means nobody has logged in, so no profile request is made.
      if(TApplication.getInstance().request!=null){
    	    start(REQUEST_USERINFO);
      }
    }

	public void registJPush(String jpshId) {
		RegistJPushBean bean = new RegistJPushBean();
		bean.setValue(jpshId);
		// Each call replaces the params on the shared request before it is started.
		baseRequest.setParams(bean);
		start(REQUEST_REGISTER);
	}
}

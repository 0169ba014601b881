/*
 * Drives the login screen's two paths: phone/password login and QQ login. Each path is registered
 * in onCreate as a restartable request keyed by an id and is fired by start. Each path first
 * stores its request in a field, and the request factory reads that field when it runs. QQ login
 * goes through the Tencent SDK. initTencent opens authorization, BaseUiListener copies the openid
 * and token onto mTencent, and postQQInfo sends that openid to the server. If the server says the
 * profile is incomplete, getUserInfo fetches the nickname and avatar, saves the avatar to a file
 * and opens the profile-completion screen.
 */
package com.open.teachermanager.business.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.business.register.CompleteUerInfoActivity;
import com.open.teachermanager.factory.UserIDRequest;
import com.open.teachermanager.factory.bean.PhoneLoginRequest;
import com.open.teachermanager.factory.bean.QQLoginRequest;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.FileUtils;
import com.open.tplibrary.utils.PreferencesHelper;
import com.open.tplibrary.utils.StrUtils;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class LoginPresenter extends MPresenter<LoginActivity> {

	/**
	 * Rebuilt by login before every start(REQUEST_LOGIN); the factory reads whichever request is
	 * current, so it must be set before start.
	 */
	BaseRequest<PhoneLoginRequest> loginRequest;
	BaseRequest<QQLoginRequest> qqLoginRequest;
	/**
	 * Set only by initTencent; the listener, getUserInfo and postQQInfo dereference it, so they
	 * depend on initTencent having run, while tencentResult skips the call when it is still null.
	 */
	Tencent mTencent;
	String	 username;
	/**
	 * Replaced on every qqLogin call and handed to mTencent.login, so the SDK reports to the
	 * newest listener.
	 */
	BaseUiListener listener;
	public BaseUiListener getListener() {
		return listener;
	}

	/**
	 * Extra key telling CompleteUerInfoActivity which path led there, "phone" or "qq".
	 */
	final String loginType = "loginType";
	final int REQUEST_LOGIN = 1;
	final int QQ_LOGIN = 2;
	
	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		//登陆成功 
		restartableFirst(REQUEST_LOGIN, new Func0<Observable<OpenResponse<UserInfoResponse>>>() {
			@Override
			public Observable<OpenResponse<UserInfoResponse>> call() {
				return TApplication.getServerAPI().phoneLogin(loginRequest);
			}
		}, new NetCallBack<LoginActivity, UserInfoResponse>() {
			@Override
			public void callBack(LoginActivity loginActivity, final UserInfoResponse response) {
				TApplication.getInstance().showToast("登录成功");
				PreferencesHelper.getInstance().saveBean(response);
				PreferencesHelper.getInstance().saveUserLoginName(username);
				updateUser(response.getUser().getIdentification(),response.getToken());
				// Stores response.isCompleted(), so an incomplete profile is saved as not logged
				// in; the complete branch below writes true again and also marks the application
				// logged in.
				PreferencesHelper.getInstance().saveLogin(response.isCompleted());
				doInView(new Action1<LoginActivity>() {
					@Override
					public void call(LoginActivity loginActivity) {
						if(response.isCompleted()){
							PreferencesHelper.getInstance().saveLogin(true);
							TApplication.getInstance().setLogined(true);
							loginActivity.loginSuccess();
						}else{
							Intent intent = new Intent(loginActivity, CompleteUerInfoActivity.class);
							intent.putExtra(loginType, "phone");
							loginActivity.todoCompleteUserInfo(intent);
						}
					}
				});
			}
		}, new BaseToastNetError());
		// QQ login: the server is called with the openid that postQQInfo placed in qqLoginRequest.
		restartableFirst(QQ_LOGIN, new Func0<Observable<OpenResponse<UserInfoResponse>>>() {
			@Override
			public Observable<OpenResponse<UserInfoResponse>> call() {
				return TApplication.getServerAPI().qqLogin(qqLoginRequest);
			}
		}, new NetCallBack<LoginActivity, UserInfoResponse>() {
			@Override
			public void callBack(LoginActivity loginActivity, UserInfoResponse response) {
				PreferencesHelper.getInstance().saveBean(response);
				updateUser(response.getUser().getIdentification(),response.getToken());	
				// Unlike the phone path there is no toast and no setLogined; an incomplete profile
				// shows a loading view and fetches the QQ profile instead of opening the
				// completion screen directly.
				if(response.isCompleted()){
					PreferencesHelper.getInstance().saveLogin(true);
					loginActivity.loginSuccess();
				}else{
					DialogManager.showNetLoadingView(loginActivity);
					getUserInfo();
				}
			};
		}, new BaseToastNetError<LoginActivity>(){
			// Besides the toast, it logs out a freshly created Tencent instance so the next
			// attempt authorizes again rather than reusing the session.
			@Override
			public void call(LoginActivity loginActivity, Throwable e) {
				super.call(loginActivity, e);
				Tencent mTencent= Tencent.createInstance("YOUR_QQ_APP_ID", loginActivity.getApplicationContext());
				if (mTencent!=null) {
					mTencent.logout(loginActivity);
				}
			}
			
		});
	}
	/**
	 * The activity must forward its onActivityResult here so the SDK can deliver the authorization
	 * result to listener.
	 */
	public void tencentResult(int requestCode, int resultCode, Intent data){
		if(mTencent!=null){
			mTencent.onActivityResult(requestCode, resultCode, data);
		}

	}
	/**
	 * The listener is created first so initTencent, run once a view is attached, passes the new
	 * one to the SDK.
	 */
	public void qqLogin() {
		listener=new BaseUiListener();
		doInView(new Action1<LoginActivity>() {
			
			@Override
			public void call(LoginActivity t) {
				initTencent(t);
			}
		});
	}
	/**
	 * Same as qqLogin(), but authorizes with the activity passed in rather than the one doInView
	 * supplies.
	 */
	public void qqLogin(LoginActivity act) {
		listener=new BaseUiListener();
		doInView(new Action1<LoginActivity>() {
			@Override
			public void call(LoginActivity t) {
				initTencent(act);
			}
		});
	}
	public void initTencent(LoginActivity t) {
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", TApplication.getInstance().getApplicationContext());
		// With a valid session login is not called, so the listener never fires and postQQInfo is
		// not reached.
		if (!mTencent.isSessionValid()) {
			mTencent.login(t, "get_user_info,get_simple_userinfo", listener);
		}
	}
	/**
	 * The username is kept so the success callback can save it as the login name.
	 */
	public void login(String _username ,String _password){
		username = _username;
		loginRequest = new BaseRequest<>();
		PhoneLoginRequest loginRequestBean = new PhoneLoginRequest(_username, _password);
		loginRequest.setParams(loginRequestBean);
		start(REQUEST_LOGIN);
	}

	 /**
	  * Receives the Tencent authorization result and always continues to the server login.
	  */
	 class BaseUiListener implements IUiListener {
		        private BaseUiListener() {
		        }

		        @Override
		        public void onComplete(Object response) {
		        	Log.i("debbug","qq回调成功");
		            try {
		                JSONObject obj = (JSONObject) response;
		                // Only when ret is 0 are the openid and token copied onto mTencent.
		                if (obj.getInt("ret") == 0) {
		                    String openID = obj.getString("openid");
		                    String accessToken = obj.getString("access_token");
		                    String expires = obj.getString("expires_in");
		                    mTencent.setOpenId(openID);
		                    mTencent.setAccessToken(accessToken, expires);
		                }
		            } catch (Exception e) {
		            }
		            // Runs even if parsing threw, since the catch above is empty; the request then
		            // carries whatever openid mTencent already holds.
		            postQQInfo();
		        }
		 		@Override
		        public void onError(UiError e) {
		       		Log.i("debbug","qq回调失败 code="+e.toString());
		        }

		        @Override
		        public void onCancel() {
		   			Log.i("debbug","qq回调取消");
		        }
	}

	 /**
	  * 获取用户信息
	  */
	 private String	qqAvatar;
	 private String qqNickname;
	 /**
	  * Uses the token stored on mTencent; when ret is 0 it keeps the avatar URL and nickname in
	  * fields and downloads the avatar once a view is attached.
	  */
	 public void getUserInfo() {
		 QQToken qqToken = mTencent.getQQToken();
		 UserInfo userInfo = new UserInfo(TApplication.getInstance().getApplicationContext(), qqToken);
		 userInfo.getUserInfo(new IUiListener() {
		 	@Override
		 	public void onComplete(Object response) {
		 		JSONObject json = (JSONObject)response;
		 		try {
		 			int ret = json.getInt("ret");
		 			if (ret==0) {
		 				qqAvatar = json.getString("figureurl_qq_2");
						qqNickname = json.getString("nickname");
		 				doInView(new Action1<LoginActivity>() {
		 					@Override
		 					public void call(final LoginActivity loginActivity) {
		 						//保存头像到本地
								ImageLoader.getInstance().loadImage(qqAvatar, new ImageLoadingListener() {
									@Override
									public void onLoadingStarted(String imageUri, View view) {

									}
									@Override
									public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		 								// A failed download still opens the completion screen;
		 								// filePath then holds its earlier value, "" on a first
		 								// attempt.
		 								Intent intent = new Intent(loginActivity, CompleteUerInfoActivity.class);
		 								intent.putExtra("qqAvatar", filePath);
		 								intent.putExtra("qqNickname",qqNickname );
		 								intent.putExtra(loginType, "qq");
		 								loginActivity.todoCompleteUserInfo(intent);
									}
									@Override
									public void onLoadingComplete(String imageUri, View view, Bitmap bmp) {
		 								try {
											// Built from the avatar directory and the openid, so
											// openid X gives the file X.jpg in that directory.
											filePath = StrUtils.getQQAvatarPath() + "/" + mTencent.getOpenId() + ".jpg";
		 									FileUtils.saveBitmap(bmp, filePath);
		 								} catch (Exception e) {
		 									// A failed save only shows a toast; the screen below
		 									// still opens with the path just built.
		 									TApplication.getInstance().showToast("头像获取失败");
		 									e.printStackTrace();
		 								}
		 								Intent intent = new Intent(loginActivity, CompleteUerInfoActivity.class);
		 								intent.putExtra("qqAvatar", filePath);
		 								intent.putExtra("qqNickname", qqNickname);
		 								intent.putExtra(loginType, "qq");
		 								loginActivity.todoCompleteUserInfo(intent);
									}
									@Override
									public void onLoadingCancelled(String imageUri, View view) {

									}

								});
		 					}
		 				});
		 			}
		 		} catch (JSONException e) {
		 			e.printStackTrace();
		 		}
		 	}

		 	@Override
		 	public void onError(UiError e) {
		 		TApplication.getInstance().showToast(e.errorMessage);
		 		Log.e("error","errorDetail"+e.errorDetail);
		 	}

		 	@Override
		 	public void onCancel() {

		 	}

		 });
	 }

	/**
	 * qqLoginRequest must be assigned before start, because the QQ_LOGIN factory reads the field
	 * when it runs.
	 */
	private void postQQInfo(){
		qqLoginRequest = new BaseRequest<QQLoginRequest>();
		QQLoginRequest qqLoginRequestBean = new QQLoginRequest(mTencent.getOpenId());	
		
		qqLoginRequest.setParams(qqLoginRequestBean);
		start(QQ_LOGIN);
	}
	
	/**
	 * Publishes the user id request and token on the shared application object; both success
	 * callbacks call it before updating the view.
	 */
	private void updateUser(long userId,String token){//更新user信息。
		UserIDRequest idRequest = new UserIDRequest(userId);
		TApplication.getInstance().request = idRequest;
		TApplication.getInstance().token = token;
	}
	/**
	 * Written when an avatar is saved and read when building the intent, so it persists across QQ
	 * attempts.
	 */
	String filePath = "";
}

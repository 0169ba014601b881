/*
 * Runs the update-user-info request through MPresenter's restartable mechanism. updateInfo wraps
 * the given fields into requestBean and starts the request, and the factory sends it to the
 * server. On success the returned user info is saved to preferences before the updateInfoSuccess
 * hook runs. On failure the base error handler shows its toast, and then an analytics event is
 * logged.
 */
package com.open.teachermanager.business.baseandcommon;

import android.os.Bundle;

import com.open.teachermanager.R;
import com.open.teachermanager.factory.bean.UpdateInfoBaseRequest;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.PreferencesHelper;

import rx.Observable;
import rx.functions.Func0;

public class UpdateUserInfoPresenter<View> extends MPresenter<View> {
	/**
	 * Id that links start calls to the request registered in onCreate.
	 */
	public final int REQUEST_UPDATEUSER = 99;
	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		restartableFirst(REQUEST_UPDATEUSER, new Func0<Observable<OpenResponse<UserInfoResponse>>>() {
			@Override
			public Observable<OpenResponse<UserInfoResponse>> call() {
				// requestBean is read when the request runs, so updateInfo must set it before
				// calling start.
				return TApplication.getServerAPI().updateInfo(requestBean);
			}
		}, new NetCallBack<View, UserInfoResponse>() {
			@Override
			public void callBack(View view, UserInfoResponse response) {

				PreferencesHelper.getInstance().saveBean(response);
				updateInfoSuccess(view, response);
			}
		}, new BaseToastNetError<View>(){
			public void call(View view, Throwable error){
				super.call(view, error);
				TongJiUtils.tongJiOnEvent(TApplication
						.getInstance()
						.getApplicationContext(),
						TApplication.getInstance()
								.getApplicationContext()
								.getResources()
								.getString(R.string.id_Preservation_fail));
			}
		
		});
	}
	BaseRequest<UpdateInfoBaseRequest> requestBean;
	public void updateInfo(UpdateInfoBaseRequest b) {
		requestBean = new BaseRequest<UpdateInfoBaseRequest>();
		requestBean.setParams(b);
		start(REQUEST_UPDATEUSER);
	}

	/**
	 * Empty here, so subclasses can override it to react to a successful save.
	 */
	public void updateInfoSuccess(View view, UserInfoResponse response) {

	}
}

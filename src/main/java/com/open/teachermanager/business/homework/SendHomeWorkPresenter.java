/*
 * Posts a new homework as a multipart form and loads the classes the teacher can send it to.
 * saveHomeWork builds the text parts (signed fields, token and one clazzIds part per chosen
 * class). setUploadBitmap then appends compressed images asynchronously, builds the body and only
 * then starts the send request. The send outcome is reported to HomeWorkActivity, and click is
 * re-enabled on both success and failure. getClazzAllData starts the class request, whose result
 * goes to loadClazzsSucess.
 */
package com.open.teachermanager.business.homework;

import android.os.Bundle;
import android.util.Log;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.bean.wrongq.JoinClazzResponse;
import com.open.tpcommon.factory.bean.homewrok.HomeListEntity;
import com.open.tplibrary.base.BaseToastNetError;
import com.open.tplibrary.base.MPresenter;
import com.open.tplibrary.base.NetCallBack;
import com.open.tplibrary.factory.bean.BaseRequest;
import com.open.tplibrary.factory.bean.JoinClazzEntity;
import com.open.tplibrary.factory.bean.base.OpenResponse;
import com.open.tplibrary.utils.DialogManager;
import com.open.tplibrary.utils.PictureCompressUtils;
import com.open.tplibrary.utils.StrUtils;
import com.open.tplibrary.utils.UploadFileRequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;

public class SendHomeWorkPresenter extends MPresenter<HomeWorkActivity> {
	/**
	 * Built inside the image-compression callback and read by the send factory, so it is set
	 * before start(SAVE_WRONG) runs.
	 */
	private MultipartBody body;
	/**
	 * Restartable IDs for the class-list and send requests.
	 */
	public final int CLASS_INFO = 2;
	public final int SAVE_WRONG = 1;
 	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		restartableFirst(SAVE_WRONG, new Func0<Observable<OpenResponse<HomeListEntity>>>() {
			@Override
			public Observable<OpenResponse<HomeListEntity>> call() {
				return TApplication.getServerAPI().sendHomeWork(body);
			}
		}, new NetCallBack<HomeWorkActivity, HomeListEntity>() {
			@Override
			public void callBack(HomeWorkActivity installActivity, HomeListEntity entity) {
				installActivity.addHomeWorkSucess(entity);
				// Click is re-enabled on success here and on failure in the error handler, so the
				// send button is never left disabled after a response.
				installActivity.setCanClick(true);
			}
		},new BaseToastNetError<HomeWorkActivity>() {
			@Override
			public void call(HomeWorkActivity activity, Throwable throwable) {
				super.call(activity, throwable);
				DialogManager.dismissNetLoadingView();
				activity.setCanClick(true);
			}
		});
		
		
	
		restartableFirst(CLASS_INFO, new Func0<Observable<OpenResponse<JoinClazzResponse>>>() {
			@Override
			public Observable<OpenResponse<JoinClazzResponse>> call() {
				BaseRequest baseRequest = new BaseRequest();
				// The params come from the application-wide request object rather than from
				// arguments to this presenter.
				baseRequest.setParams(TApplication.getInstance().request);
				return TApplication.getServerAPI().getAllJoinClazz(baseRequest);
			}
		}, new NetCallBack<HomeWorkActivity, JoinClazzResponse>() {
			@Override
			public void callBack(HomeWorkActivity installActivity, JoinClazzResponse response) {
				installActivity.loadClazzsSucess(response.getPager());
			}
		},new BaseToastNetError());
	}
	
	
	public void getClazzAllData() {
		start(CLASS_INFO);
	}
	/**
	 * Text fields go into a map for StrUtils.buildSign, while the token is added as a separate
	 * part outside that map.
	 */
	public void saveHomeWork( String content, String courseId, List<JoinClazzEntity> chooseClazzInfoLists) {
		MultipartBody.Builder builder = new MultipartBody.Builder();
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("userId", String.valueOf(TApplication.getInstance().request.getUserId()));
		hashMap.put("content", content);
		hashMap.put("courseId", courseId);
 		StrUtils.buildSign(builder, hashMap);
		builder.addFormDataPart("token",TApplication.getInstance().token);
		// The same field name repeats once per class: three chosen classes give three clazzIds
		// parts, and a null or empty list adds none.
		if (chooseClazzInfoLists != null && !chooseClazzInfoLists.isEmpty()) {
				for (JoinClazzEntity chooseClazzInfoList : chooseClazzInfoLists) {
				builder.addFormDataPart("clazzIds",  chooseClazzInfoList.getIdentification()+ "");
			}
		}
		setUploadBitmap(builder, SAVE_WRONG);
	}
	/**
	 * Runs on the list of compressed image paths the compression utility delivers; with an empty
	 * list the body holds only the text parts.
	 */
	private void setUploadBitmap(final MultipartBody.Builder builder, final int requestid) {
		PictureCompressUtils.compressSelecterImager(new Action1<ArrayList<String>>() {
			@Override
			public void call(ArrayList<String> b) {
				for (int i = 0; i < b.size(); i++) {
					File file = new File(b.get(i));
					RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), file);
					// The progress wrapper only logs bytes written; the upload itself is the
					// wrapped file body.
					UploadFileRequestBody fileRequestBody = new UploadFileRequestBody(fileBody, new UploadFileRequestBody.ProgressListener() {
						@Override
						public void onProgress(long bytesWritten, long contentLength, boolean done) {
							Log.i("onion","bytesWritten"+bytesWritten);
						}
					});
					// Each image becomes a "ps" part whose filename is its full path, sent with an
					// image/png type whatever the file's format.
					builder.addFormDataPart("ps", b.get(i), fileRequestBody);
				}
					body = builder.build();
					start(requestid);
 			}
		});
	}
}

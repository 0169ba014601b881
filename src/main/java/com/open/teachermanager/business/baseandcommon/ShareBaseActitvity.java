/*
 * Adds a sharing popup to an activity. showShareWindow stores the ShareData, builds the share link
 * and opens a ShareWindow, whose three buttons send that link by SMS, the WeChat SDK or the QQ SDK
 * and then close the popup. The shareData and shareUrl fields are filled only by showShareWindow,
 * so every send path relies on it having run first. QQ share results come back through
 * onActivityResult into BaseUiListener, which hands completion to the overridable onQQComplete
 * hook.
 */
package com.open.teachermanager.business.baseandcommon;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.open.teachermanager.R;
import com.open.tpcommon.factory.bean.ShareData;
import com.open.tplibrary.presenter.Presenter;
import com.open.tplibrary.utils.Config;
import com.open.tplibrary.utils.ImageUtils;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.StrUtils;
import com.open.tplibrary.utils.ToastUtils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * 分享功能
 * 
 */
public class ShareBaseActitvity<P extends Presenter> extends BaseActivity<P> {
	private String TAG = getClass().getSimpleName();
	// 微信
	final int THUMB_SIZE = 128;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseUiListener = new BaseUiListener();
		// Each button action closes the popup after it runs, including the WeChat case where the
		// client is missing and only a toast is shown.
		shareWindow = new ShareWindow(this, new ShareWindow.ShareButtonListener() {
			@Override
			public void sharePhone() {
				sendPhone();
				shareWindow.dismissPopWin();
			}

			@Override
			public void shareWX() {
				if (StrUtils.isWeixinAvilible(ShareBaseActitvity.this)) {
					sendWX();
				} else {
					ToastUtils.show(ShareBaseActitvity.this, "请先安装微信客户端");
				}
				shareWindow.dismissPopWin();
			}

			@Override
			public void shareQQ() {
				sendQQ();
				shareWindow.dismissPopWin();
			}
		});
	};
	/** 分享窗口 **/
	ShareWindow shareWindow;
	ShareData shareData;
	String shareUrl = "";
	public void showShareWindow(ShareData data) {
		this.shareData = data;
		// The link is the configured base URL with the class id, class code and user nickname as
		// query values, followed by data.getUrl() unchanged. For example, clazzId 5, code AB and
		// nickname Li give base?clazzId=5&code=AB&name=Li plus that suffix, with no URL encoding
		// applied.
		shareUrl = Config.shareUrl + "?clazzId=" + data.getClazzId() + "&code=" + data.getClazzCode() + "&name="
				+ TApplication.getInstance().getUserNickname() + data.getUrl();
		String type = data.getType();
		String title = getResources().getString(R.string.share_dialog_defult_title);
		// Type "2" picks the parents title, and any other value, null included, picks the teacher
		// title, so the default title read above is always replaced.
		if ("2".equals(type)) {
			// 家长
			title = getResources().getString(R.string.share_dialog_parents_title);
		} else {
			// 老师
			title = getResources().getString(R.string.share_dialog_teacher_title);
		}
		
		shareWindow.showPopWin(this, data.getContent(), title);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to the QQ SDK so it can call back baseUiListener for a QQ share
		// started from this activity.
		Tencent.onActivityResultData(requestCode, resultCode, data, baseUiListener);
	}
	// 微信分享
	protected void sendWX() {
		IWXAPI wxApi = WXAPIFactory.createWXAPI(this, Config.getWeixinAppId());
		// web
		WXWebpageObject localWXWebpageObject = new WXWebpageObject();
		localWXWebpageObject.webpageUrl = shareUrl;
		WXMediaMessage localWXMediaMessage = new WXMediaMessage(localWXWebpageObject);
		// Appending "" turns a null title or description into the text "null" rather than passing
		// null on.
		localWXMediaMessage.title = shareData.getTitle() + "";
		localWXMediaMessage.description = shareData.getDescription() + "";
		SendMessageToWX.Req localReq = new SendMessageToWX.Req();
		localReq.transaction = "webpage";
		localReq.message = localWXMediaMessage;
		// Sends to a chat session with the chosen contact.
		localReq.scene = SendMessageToWX.Req.WXSceneSession;
		wxApi.sendReq(localReq);
	}

	protected void sendWX(String localPath) {
		IWXAPI wxApi = WXAPIFactory.createWXAPI(this, Config.getWeixinAppId());
		WXImageObject imageObject = new WXImageObject();
		imageObject.setImagePath(localPath);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imageObject;
		msg.description = "图片描述";
		// decodeFile returns null for an unreadable path, and then there is no image to share.
		Bitmap bmp = BitmapFactory.decodeFile(localPath);
		if (bmp == null) {
			return;
		}
		// The image is scaled to a 128 by 128 thumbnail regardless of its aspect ratio, and the
		// full bitmap is recycled right away because only the thumbnail is used after this.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
		bmp.recycle();
		msg.thumbData = ImageUtils.bmpToByteArray(thumbBmp);
		msg.title = "abc-title";
		SendMessageToWX.Req resp = new SendMessageToWX.Req();
		// The timestamp makes the transaction id differ between requests.
		resp.transaction = "img" + String.valueOf(System.currentTimeMillis());
		resp.message = msg;
		resp.scene = SendMessageToWX.Req.WXSceneSession;
		wxApi.sendReq(resp);
	}
	// qq
	Tencent mTencent;
	BaseUiListener baseUiListener;
	private void sendQQ() {
		// A new Tencent instance is created on every share and kept in mTencent.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this.getApplicationContext());
		final Bundle params = new Bundle();
		params.putString("targetUrl", shareUrl);
		params.putString("title", shareData.getTitle() + "");
		params.putString("imageUrl", shareData.getPicPath());
		params.putString("summary", shareData.getDescription() + "");
		params.putString("appName", "");
		params.putInt("req_type", 1);
		mTencent.shareToQQ(this, params, baseUiListener);
	}
	private void sendPhone() {
		sendSMS(shareData.getSmsString());
	}
	private void sendSMS(String smsBody) {
		Uri smsToUri = Uri.parse("smsto:");
		// ACTION_SENDTO with an empty smsto: URI opens a messaging app with no recipient, and the
		// sms_body extra pre-fills the message text.
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		intent.putExtra("sms_body", smsBody);
		startActivity(intent);
	}
	/**
	 * Called after a QQ share reports completion; it is empty here so subclasses can override it.
	 */
	protected void onQQComplete(Object arg0){
		
	}
	/**
	 * Logs each QQ SDK callback; only onComplete is passed on.
	 */
	private class BaseUiListener implements IUiListener {
		@Override
		public void onComplete(Object arg0) {
			LogUtil.i(TAG, "BaseUiListener onComplete");
			onQQComplete(arg0);
		}

		@Override
		public void onError(UiError arg0) {
			LogUtil.i(TAG, "BaseUiListener uiError");
		}

		@Override
		public void onCancel() {
			LogUtil.i(TAG, "BaseUiListener onCancel");
		}
	}
}

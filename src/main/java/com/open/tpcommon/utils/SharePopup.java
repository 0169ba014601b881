/*
 * Presents a full-screen share sheet with three targets and sends the picture described by a
 * ShareData to a WeChat chat, to the WeChat timeline or to QQ. The constructor stores the activity
 * and the data, then initView inflates the layout and routes each button and the backdrop to
 * onClick. onClick checks that the target app's package is installed, logs an analytics event, and
 * then calls the matching image share method, which reads the picture path from the stored data;
 * if the app is missing, only a toast is shown. The popup opens with showPopWin and closes with
 * dismissPopWin or a backdrop tap, and sharing itself does not close it.
 */
package com.open.tpcommon.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.open.tpcommon.R;
import com.open.tpcommon.factory.bean.ShareData;
import com.open.tplibrary.utils.Config;
import com.open.tplibrary.utils.ImageUtils;
import com.open.tplibrary.utils.LogUtil;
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

import java.util.List;

public class SharePopup extends PopupWindow implements View.OnClickListener {
    /**
     * Uses the runtime class's simple name, so a subclass logs under its own name.
     */
    private String TAG = getClass().getSimpleName();
    /**
     * Read by each share method on click, so it must be non-null and hold a readable picture path
     * before any share button is tapped.
     */
    protected ShareData mShareData;
    protected Activity mContext;
    /**
     * Thumbnails are scaled to a fixed 128 by 128 pixels without keeping the aspect ratio, so a
     * 1080 by 1920 picture becomes a 128 by 128 square.
     */
    private final int THUMB_SIZE = 128;
    public View contentView;

    public SharePopup(final Activity context, ShareData data) {
        mContext = context;
        mShareData = data;
        initView();
    }

    /**
     * Called from the constructor, so an override in a subclass runs before that subclass's own
     * field initialisers; the protected contentView is set here for subclasses to reach.
     */
    protected void initView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_share, null);
        LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.share_layout);
        TextView mFriendTv = (TextView) contentView.findViewById(R.id.share_friend_tv);
        TextView mWexinTv = (TextView) contentView.findViewById(R.id.share_wexin_tv);
        TextView mQQTv = (TextView) contentView.findViewById(R.id.share_qq_tv);
        // One listener serves the backdrop layout and all three buttons, and onClick tells them
        // apart by view id.
        layout.setOnClickListener(this);
        mFriendTv.setOnClickListener(this);
        mWexinTv.setOnClickListener(this);
        mQQTv.setOnClickListener(this);
        this.setTouchable(true);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(R.style.FadeInPopWin);
        this.setContentView(contentView);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void showPopWin(Activity context) {

        // With a null activity nothing is shown; otherwise the popup is anchored to the decor view
        // and pinned to the bottom of the window.
        if (null != context) {
            this.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    public void dismissPopWin() {
        // The guard makes a call on an already closed popup do nothing.
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.share_friend_tv) {
            // Flag 1 sends to the timeline scene, as mapped in shareWXImg, while the chat button
            // below passes 0.
            if (isWeixinAvilible(mContext)) {
                TongJiUtils.tongJiOnEvent(mContext, mContext.getResources().getString(R.string.id_SharingPagesacircleoffriends_click));
                shareWXImg(1, mShareData);
            } else {
                // The toast asks the user to install the WeChat client first, and the popup stays
                // open.
                ToastUtils.show(mContext, "请先安装微信客户端");
            }

        } else if (vId == R.id.share_wexin_tv) {
            if (isWeixinAvilible(mContext)) {
                TongJiUtils.tongJiOnEvent(mContext, mContext.getResources().getString(R.string.id_WeChatfriend_click));
                shareWXImg(0, mShareData);
            } else {
                ToastUtils.show(mContext, "请先安装微信客户端");
            }
        } else if (vId == R.id.share_qq_tv) {
            // QQ is checked by its own package name, and when it is absent the toast asks for the
            // QQ client instead.
            if (isQQAvilible(mContext)) {
                TongJiUtils.tongJiOnEvent(mContext, mContext.getResources().getString(R.string.id_SharepageQQ_click));
                shareQQImg(mShareData);
            } else {
                ToastUtils.show(mContext, "请先安装QQ客户端");
            }
        } else if (vId == R.id.share_layout) {
            dismissPopWin();
        }
    }

    private void shareWX(ShareData mShareData) {

        IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext.getApplicationContext(), Config.getWeixinAppId());
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = Config.shareUrl;
        WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
        mediaMessage.title = mShareData.getTitle() + "";
        mediaMessage.description = mShareData.getDescription() + "";
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage";
        req.message = mediaMessage;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        iwxapi.sendReq(req);
    }

    private void shareWXFriend(ShareData mShareData) {

    }

    /**
     * This path variant shares the given image file to a WeChat chat with a fixed title and
     * description rather than values from ShareData.
     */
    protected void shareWXImg(String path) {

        IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext.getApplicationContext(), Config.getWeixinAppId());
        WXImageObject imageObject = new WXImageObject();
        imageObject.setImagePath(path);
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = imageObject;
        mediaMessage.description = "图片描述";
        // decodeFile returns null for a missing or unreadable file, and then there is no image to
        // share.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return;
        }
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        bitmap.recycle();
        // thumbData carries the scaled thumbnail as bytes, alongside the full image path set on
        // the image object.
        mediaMessage.thumbData = ImageUtils.bmpToByteArray(thumbBmp);
        mediaMessage.title = "abc-title";
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Appending the current time in milliseconds gives each request a distinct transaction tag
        // of the form img followed by that count.
        req.transaction = "img" + String.valueOf(System.currentTimeMillis());
        req.message = mediaMessage;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        iwxapi.sendReq(req);
    }

    protected void shareWXImg(int shareWayFlag, ShareData mShareData) {

        IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext.getApplicationContext(), Config.getWeixinAppId());
        WXImageObject imageObject = new WXImageObject();
        imageObject.setImagePath(mShareData.getPicPath());
        WXMediaMessage mediaMessage = new WXMediaMessage();
        mediaMessage.mediaObject = imageObject;
        mediaMessage.description = mShareData.getDescription();
        // A missing or unreadable picture ends the share silently: no request is sent, no toast
        // appears, and the popup stays open.
        Bitmap bitmap = BitmapFactory.decodeFile(mShareData.getPicPath());
        if (bitmap == null) {
            return;
        }
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        bitmap.recycle();
        mediaMessage.thumbData = ImageUtils.bmpToByteArray(thumbBmp);
        mediaMessage.title = mShareData.getTitle();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "img" + String.valueOf(System.currentTimeMillis());
        req.message = mediaMessage;
        // Flag 0 picks a one-to-one chat; any other value, not just 1, posts to the timeline.
        if (shareWayFlag == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        iwxapi.sendReq(req);
    }

    protected void shareQQImg(ShareData mShareData) {
        // A new SDK instance is created for each share, using the configured app id and the
        // application context.
        final Tencent tencent = Tencent.createInstance(Config.getQQAppId(), mContext.getApplicationContext());
        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        // Only the local picture path is sent, so QQ shares the image file itself, with no title
        // or link.
        params.putString("imageLocalUrl", mShareData.getPicPath());
        // The listener only logs the outcome, and completion, error and cancel all leave the popup
        // as it is.
        tencent.shareToQQ(mContext, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                LogUtil.i(TAG, "shareQQImg onComplete o = " + o.toString());
            }

            @Override
            public void onError(UiError uiError) {
                LogUtil.i(TAG, "shareQQImg onError  = " + uiError.errorMessage);
            }

            @Override
            public void onCancel() {
                LogUtil.i(TAG, "shareQQImg onCancel");
            }
        });
    }

    private void shareQQ(ShareData mShareData) {
        final Tencent tencent = Tencent.createInstance(Config.getQQAppId(), mContext.getApplicationContext());
        final Bundle params = new Bundle();
        params.putString("targetUrl", Config.shareUrl);
        params.putString("title", mShareData.getTitle() + "");
        params.putString("imageUrl", "http://share.example/favicon.ico");
        params.putString("summary", mShareData.getDescription() + "");
        params.putString("appName", "");
        params.putInt("req_type", 1);

        tencent.shareToQQ(mContext, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                LogUtil.i(TAG, "ShareQQ onComplete o = " + o.toString());
            }

            @Override
            public void onError(UiError uiError) {
                LogUtil.i(TAG, "ShareQQ uiError = " + uiError.errorMessage);
            }

            @Override
            public void onCancel() {
                LogUtil.i(TAG, "ShareQQ onCancel");
            }
        });

    }


    /**
     * 判断微信是否可用
     */
    public static boolean isWeixinAvilible(Context context) {

        // Scans the installed packages on every call and returns true at the first exact match of
        // the WeChat package name; a null list or no match returns false.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanage
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isQQAvilible(Context context) {

        // Same scan as isWeixinAvilible, but it matches the QQ package name.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanage
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }
}

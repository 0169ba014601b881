/*
 * Overrides the QQ and WeChat hooks of SharePopup to send shareData as a web-page share through
 * the Tencent SDKs. Along the way it records statistics events chosen by shareData's module
 * string. The QQ path builds a Bundle and calls shareToQQ, then logs the outcome in a listener.
 * The WeChat path runs on a new thread. It loads a thumbnail synchronously, picks the chat or
 * timeline scene from `which`, records events and preference flags, and then sends the request.
 * Both paths rely on the mContext inherited from SharePopup.
 */
package com.open.tpcommon.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.open.tpcommon.R;
import com.open.tpcommon.factory.bean.ShareData;
import com.open.tplibrary.utils.Config;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.PreferencesHelper;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class ActivitiesSharePopup extends SharePopup {

    /**
     * getClass() gives the runtime class, so a subclass logs under its own name.
     */
    private String TAG = getClass().getSimpleName();

    public ActivitiesSharePopup(Activity context, ShareData shareData) {
        super(context, shareData);
    }

    @Override
    protected void shareQQImg(ShareData shareData) {
        sendQQ(shareData);
    }

    private void sendQQ(final ShareData shareData) {
        // shareData must be non-null, since toString is called on it before anything else.
        LogUtil.i(TAG, "sendQQ shareData = " + shareData.toString());
        // A new Tencent instance is created for every share, bound to the application context and
        // the QQ app id from Config.
        Tencent mTencent = Tencent.createInstance(Config.getQQAppId(), mContext.getApplicationContext());
        final Bundle params = new Bundle();
        params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareData.getUrl());
        // Prefixing "" turns the value into a String; a null title becomes the text "null", and
        // the same holds for the summary below.
        params.putString(QQShare.SHARE_TO_QQ_TITLE, "" + shareData.getTitle());
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareData.getPicPath());
        params.putString(QQShare.SHARE_TO_QQ_SUMMARY, "" + shareData.getDescription());
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, "");
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);

        // Copied into a final local so the anonymous listener can read it after sendQQ returns.
        final String module = shareData.getModule();
        mTencent.shareToQQ(mContext, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {

                LogUtil.i(TAG, "shareQQImg onComplete o = " + o.toString());

                //分享成功
                if (!TextUtils.isEmpty(module) && "share_module_wrong".equals(module)|| "share_module_succeed_wrong".equals(module)) {
                    // && binds tighter than ||, so the test reads (non-empty and
                    // "share_module_wrong") or "share_module_succeed_wrong". Either module value
                    // records the success event, and the INVITATION and PUBLISH events below fire
                    // only when QQ reports completion.
                    TongJiUtils.tongJiOnEvent(mContext, mContext.getResources().getString(R.string.WrongProblemShare_QQ_Success));
                }
                //统计邀请页面分享的点击量
                if (!TextUtils.isEmpty(module) && "INVITATION".equals(module)) {
                    TongJiUtils.tongJiOnEvent(mContext, mContext.getResources().getString(R.string.id_InviteActivity_Share_Click));
                } else if (!TextUtils.isEmpty(module) && "PUBLISH".equals(module)) {
                    //统计已发布页面的分享
                    TongJiUtils.tongJiOnEvent(mContext, mContext.getResources().getString(R.string.id_PublishedActivity_Share_Success));
                }
            }

            @Override
            public void onError(UiError uiError) {
                // Errors and cancellations are only logged; no statistics event is recorded for
                // them.
                LogUtil.i(TAG, "shareQQImg onError  = " + uiError.errorMessage);
            }

            @Override
            public void onCancel() {
                LogUtil.i(TAG, "shareQQImg onCancel");
            }
        });

            // These click events are recorded as soon as shareToQQ returns, whatever the later
            // outcome. Calling equals on the constant keeps a null module from throwing.
            if ("share_module_wrong".equals(module)) {
                TongJiUtils.tongJiOnEvent(mContext, mContext.getResources().getString(R.string.WrongProblemList_Share_QQ_Click));
            } else if ("share_module_succeed_wrong".equals(module)) {
                TongJiUtils.tongJiOnEvent(mContext, mContext.getResources().getString(R.string.SendWrongProblem_QQShare_Click));
            }

    }

    @Override
    protected void shareWXImg(final int which, final ShareData shareData) {
        sendWX(which, shareData);
    }

    /**
     * The work runs on a new thread so that the blocking image load and the SDK call stay off the
     * caller's thread. No result is reported back to the caller.
     */
    private void sendWX(final int which, final ShareData shareData) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    IWXAPI api = WXAPIFactory.createWXAPI(mContext, Config.getWeixinAppId());
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = shareData.getUrl();
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = "" + shareData.getTitle();

                    LogUtil.i(TAG, "sendWX PicPath = " + shareData.getPicPath());
                    // Returns null when the image can't be loaded, and the share then goes out
                    // without a thumbnail.
                    Bitmap thumb = getBitmap(shareData.getPicPath());
                    LogUtil.i(TAG, "sendWX bitmap = " + thumb);
                    if (thumb != null) {
                        // The image is scaled to 120×120 before use, and the scaled copy is
                        // recycled only after setThumbImage has taken it.
                        Bitmap thumBmp = Bitmap.createScaledBitmap(thumb, 120, 120, true);
                        msg.setThumbImage(thumBmp);
                        thumBmp.recycle();
                    }

                    msg.description = "" + shareData.getDescription();
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = "webpage";
                    // This default is overwritten in both branches below.
                    req.scene = SendMessageToWX.Req.WXSceneSession;// 好友

                    final String module = shareData.getModule();
                    // which == 0 means a chat with a friend; any other value goes to the timeline,
                    // where the title is replaced by getDescriptionCustom.
                    if (which == 0) {
                        req.scene = SendMessageToWX.Req.WXSceneSession;// 好友

                        if ("share_module_wrong".equals(module)) {
                            TongJiUtils.tongJiOnEvent(mContext, mContext.getResources().getString(R.string.WrongProblemList_Share_WeChat_Click));
                        } else if ("share_module_succeed_wrong".equals(module)) {
                            TongJiUtils.tongJiOnEvent(mContext, mContext.getResources().getString(R.string.SendWrongProblem_WeChatShare_Click));
                        }

                        if (!TextUtils.isEmpty(module) && ("share_module_wrong".equals(module)
                                || "share_module_succeed_wrong".equals(module))) {
                            // The two flags are kept mutually exclusive: a friend share clears the
                            // timeline flag and sets the friend flag, and the else branch does the
                            // reverse. This is done only for the two wrong-problem modules.
                            PreferencesHelper.getInstance().saveWeiChatFriendCircleForWrong("");
                            PreferencesHelper.getInstance().saveWeiChatFriendForWrong("share_friend_wrong_tyle");
                        }
                    } else {
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;// 朋友圈
                        msg.title = "" + shareData.getDescriptionCustom();

                        if ("share_module_wrong".equals(module)) {
                            TongJiUtils.tongJiOnEvent(mContext, mContext.getResources().getString(R.string.WrongProblemList_Share_Friends_Click));
                        } else if ("share_module_succeed_wrong".equals(module)) {
                            TongJiUtils.tongJiOnEvent(mContext, mContext.getResources().getString(R.string.SendWrongProblem_FriendsShare_Click));
                        }

                        if (!TextUtils.isEmpty(module) && ("share_module_wrong".equals(module)
                                || "share_module_succeed_wrong".equals(module))) {
                            PreferencesHelper.getInstance().saveWeiChatFriendForWrong("");
                            PreferencesHelper.getInstance().saveWeiChatFriendCircleForWrong("share_friend_circle_wrong_tyle");
                        }
                    }

                    //分享邀请页面的统计
                    if (!TextUtils.isEmpty(module) && "INVITATION".equals(module)) {
                        // Unlike the QQ path, these events are recorded before sendReq, so they
                        // count attempts rather than confirmed shares.
                        TongJiUtils.tongJiOnEvent(mContext, mContext.getResources().getString(R.string.id_InviteActivity_Share_Click));
                    } else if (!TextUtils.isEmpty(module) && "PUBLISH".equals(module)) {
                        TongJiUtils.tongJiOnEvent(mContext, mContext.getResources().getString(R.string.id_PublishedActivity_Share_Success));
                    }

                    req.message = msg;

                    // The boolean result of sendReq is not checked.
                    api.sendReq(req);

                } catch (Exception e) {
                    // Any exception is printed and the share is dropped silently. Events and
                    // preference writes made before the failure remain.
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Blocking load through the shared ImageLoader singleton, with memory and disk caching
     * enabled, so repeated shares of the same picture can reuse the cache. It returns null when
     * the load fails, and it must not be called on the main thread.
     */
    public static Bitmap getBitmap(String url) {

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        Bitmap loadImageSync = ImageLoader.getInstance().loadImageSync(url, options);

        return loadImageSync;
    }

}

// Stand-in for the QQ open SDK's Tencent (com.tencent.tauth): QQ sign-in and share. There is no
// QQ here: login() answers as a user who cancels, unless a test has handed it a user through
// handUser(); shareToQQ() keeps the last share for a test to read and prints what QQ would show.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    private static JSONObject handedUser;
    private static final QQToken session = new QQToken();
    public static Bundle lastShare;

    /** Test hook: the next login() signs in as this QQ user; null takes the user back. */
    public static void handUser(String openId, String nickname, String avatarUrl) {
        if (openId == null) {
            handedUser = null;
            return;
        }
        try {
            handedUser = new JSONObject().put("openid", openId).put("nickname", nickname)
                    .put("figureurl_qq_2", avatarUrl);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static Tencent createInstance(String appId, Context context) {
        session.appId = appId;
        return new Tencent();
    }

    /**
     * Always false: the stub's login and share answer at once, where the library gets their result
     * back through the activity result.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean isSessionValid() {
        return session.getOpenId() != null && session.getAccessToken() != null;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        JSONObject user = handedUser;
        handedUser = null;
        if (user == null) {
            listener.onCancel();
            return 0;
        }
        try {
            session.nickname = user.getString("nickname");
            session.avatarUrl = user.getString("figureurl_qq_2");
            listener.onComplete(new JSONObject().put("ret", 0).put("openid", user.getString("openid"))
                    .put("access_token", Long.toHexString(System.nanoTime()))
                    .put("expires_in", "7776000"));
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
        }
        return 0;
    }

    public void logout(Context context) {
        session.setOpenId(null);
        session.setAccessToken(null, null);
    }

    public void setOpenId(String openId) {
        session.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        session.setAccessToken(accessToken, expiresIn);
    }

    public String getOpenId() {
        return session.getOpenId();
    }

    public QQToken getQQToken() {
        return session;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        lastShare = params;
        // what QQ then shows its user: the message to send on
        System.out.println("QQ shares: " + params.getString("title") + " " + params.getString("targetUrl"));
        if (listener == null) {
            return;
        }
        try {
            listener.onComplete(new JSONObject().put("ret", 0));
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
        }
    }
}

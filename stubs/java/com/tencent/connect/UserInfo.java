// Stand-in for the QQ open SDK's UserInfo (com.tencent.connect): reads the profile of the QQ user
// that the session holds.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    /**
     * The SDK fetches the profile over the network and answers later; this stub answers at once
     * from the token.
     */
    public void getUserInfo(IUiListener listener) {
        if (token == null || token.getOpenId() == null || token.getAccessToken() == null) {
            listener.onError(new UiError(100030, "not signed in", "no QQ session"));
            return;
        }
        try {
            listener.onComplete(new JSONObject().put("ret", 0).put("nickname", token.nickname)
                    .put("figureurl_qq_2", token.avatarUrl));
        } catch (JSONException e) {
            listener.onError(new UiError(-1, e.getMessage(), null));
        }
    }
}

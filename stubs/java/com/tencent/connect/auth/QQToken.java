// Stand-in for the QQ open SDK's QQToken (com.tencent.connect.auth): the signed-in QQ session.
package com.tencent.connect.auth;

public class QQToken {

    public String appId;
    private String openId;
    private String accessToken;
    // The profile of the user signed in through the stand-in, read by UserInfo.
    public String nickname;
    public String avatarUrl;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        // Unlike the library, expiresIn is ignored.
        this.accessToken = accessToken;
    }
}

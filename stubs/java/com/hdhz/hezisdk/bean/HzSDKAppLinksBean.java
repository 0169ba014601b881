// Stand-in for the hezi marketing SDK's HzSDKAppLinksBean (com.hdhz.hezisdk.bean): who shared the
// link that opened the app.
package com.hdhz.hezisdk.bean;

import java.util.HashMap;

public class HzSDKAppLinksBean {

    private String uid;
    private String token;
    private HashMap<String, String> custome;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCustome(HashMap<String, String> custome) {
        this.custome = custome;
    }

    @Override
    public String toString() {
        return "HzSDKAppLinksBean{uid='" + uid + "', token='" + token + "', custome=" + custome + "}";
    }
}

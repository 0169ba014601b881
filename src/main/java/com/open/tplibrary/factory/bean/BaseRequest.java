/*
 * Wraps request params with a token, user id, seconds timestamp and MD5 sign. The constructor
 * stamps time, and setParams copies the token and any nonzero uid from the app settings. setSign
 * should follow setParams, since it hashes the params' Gson JSON plus a digit derived from time.
 */
package com.open.tplibrary.factory.bean;

import com.google.gson.Gson;
import com.open.tplibrary.base.BaseApplication;
import com.open.tplibrary.utils.StrUtils;

import java.util.Iterator;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequest<T> {

    long userId;

    T params;
    String sign;
    String token;
    int time;

    // token 授权码
    // time 请求时间
    // params 请求参数
    // sign 加密参数

    public BaseRequest() {
        time = (int) (System.currentTimeMillis() / 1000);
        userId = 0;
    }

    public T getParams() {
        return params;
    }

    public void setParams(T params) {
        this.params = params;
        BaseApplication.AppSettingOption setting = BaseApplication.getInstance().getAppSettingOption();
        this.token = setting.getToken();
        // A uid of 0 in settings keeps the current userId, which starts at 0.
        if (setting.getUid() != 0)
            this.userId = setting.getUid();
    }

    public void setSign() {

        Gson gson = new Gson();
        StringBuilder stringBuilder = new StringBuilder();
        if (this.params != null) {
            try {
                JSONObject jsonObject = new JSONObject(gson.toJson(this.params));
                // Sorting keys makes the string independent of JSON key order: {b:2,a:1} gives
                // a=1|b=2|.
                TreeSet<String> treeSet = new TreeSet<String>();

                for (Iterator iterator = jsonObject.keys(); iterator.hasNext(); ) {
                    String str = (String) iterator.next();
                    treeSet.add(str);
                }

                for (Iterator iterator = treeSet.iterator(); iterator.hasNext(); ) {
                    String str = (String) iterator.next();
                    stringBuilder.append(str);
                    stringBuilder.append("=");
                    stringBuilder.append(jsonObject.get(str));
                    stringBuilder.append("|");
                }
            } catch (JSONException ex) {
                // On a JSON error whatever was appended so far is still signed.
                ex.printStackTrace();
            }
        }

        //最后添加时间戳
        stringBuilder.append(this.getTimeSign());
        this.sign = StrUtils.string2md5(stringBuilder.toString());
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getTimeSign() {
        int timeTent = this.time % 10000;
        // Sums the last four digits mod 10: a time ending in 5678 gives 5+6+7+8=26, so 6.
        int timeSign = (timeTent % 10 + timeTent % 100 / 10 + timeTent % 1000 / 100 + timeTent / 1000) % 10;
        return timeSign;
    }
}

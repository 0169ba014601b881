/*
 * A user's profile as parsed: id, login name, nickname, avatar, bound phone, source and a manager
 * flag. Nickname, avatar and bound phone have setters, so these three can be updated on the held
 * object, while id, username, source and isManager stay as received.
 */
package com.open.tpcommon.factory.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable {

    private long identification;
    private String username;
    private String nickname;
    private String avatar;
    private String bindPhone;
    private String source;
    /**
     * isManager is an int flag and reads 0 when the data omits it.
     */
    private int isManager;

    public long getIdentification() {
        return identification;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public String getSource() {
        return source;
    }

    public int getIsManager() {
        return isManager;
    }
}

/*
 * Params for a password change: the user id as a string, the old password and the new one, each
 * filled through its own setter.
 */
package com.open.teachermanager.factory.bean;

import java.io.Serializable;

public class ReplacePWDRequest implements Serializable {

    private String userId;
    private String oldPassword;
    private String password;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

/*
 * Registration params: phone, code and password, each filled through its own setter and null until
 * set.
 */
package com.open.teachermanager.factory.bean;

import java.io.Serializable;

public class PhoneRegisterRequest implements Serializable {

    private String phone;
    private String code;
    private String password;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

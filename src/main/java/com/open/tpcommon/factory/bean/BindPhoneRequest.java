/*
 * Write-only body for binding a phone. It carries the phone number, a code and a password, all set
 * through setters and never read back here.
 */
package com.open.tpcommon.factory.bean;

import java.io.Serializable;

public class BindPhoneRequest implements Serializable {

    private String bindPhone;
    private String phoneCode;
    private String password;

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}

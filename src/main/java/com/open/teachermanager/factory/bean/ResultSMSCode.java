/*
 * Holds a single smsCode string, null until set, with a getter and setter.
 */
package com.open.teachermanager.factory.bean;

public class ResultSMSCode {
    String smsCode;

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}

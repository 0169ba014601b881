/*
 * Carries one package-private identification string, null until set, with a getter and setter.
 */
package com.open.tpcommon.factory.bean;

public class AddClickCountRequest {
    String identification;

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }
}

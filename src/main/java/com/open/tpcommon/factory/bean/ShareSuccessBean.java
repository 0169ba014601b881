/*
 * Holds a single String, addIntegralReason, behind a getter and setter, with no validation or
 * default.
 */
package com.open.tpcommon.factory.bean;


public class ShareSuccessBean {
    private String addIntegralReason;

    public String getAddIntegralReason() {
        return addIntegralReason;
    }

    public void setAddIntegralReason(String addIntegralReason) {
        this.addIntegralReason = addIntegralReason;
    }
}

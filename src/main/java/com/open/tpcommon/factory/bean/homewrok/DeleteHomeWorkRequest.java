/*
 * Request bean carrying a single homework key, as a String, which stays null until set.
 */
package com.open.tpcommon.factory.bean.homewrok;

public class DeleteHomeWorkRequest {
    String identification;

    public String getIdentification() {
        return identification;
    }

    public void setIdentification(String identification) {
        this.identification = identification;
    }
}

/*
 * Login params holding only an openId, fixed by the constructor.
 */
package com.open.teachermanager.factory.bean;

import java.io.Serializable;

public class QQLoginRequest implements Serializable {

    private String openId;

    public QQLoginRequest(String openId) {
        this.openId = openId;
    }
}

package com.open.teachermanager.factory.bean;

import java.io.Serializable;

/**
 * Binds the push registration id to a user.
 */
public class BindJPushBean implements Serializable {

    /**
     * value holds the push registration id that is bound to userId.
     */
    private String value;
    private long userId;

    public void setValue(String value) {
        this.value = value;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}

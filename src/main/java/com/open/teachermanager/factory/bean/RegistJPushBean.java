package com.open.teachermanager.factory.bean;

import java.io.Serializable;

/**
 * The push registration id of this device.
 */
public class RegistJPushBean implements Serializable {

    /**
     * This is write-only: it is set before sending and has no getter.
     */
    private String value;

    public void setValue(String value) {
        this.value = value;
    }
}

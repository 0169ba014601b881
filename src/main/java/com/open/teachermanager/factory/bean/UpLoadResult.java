/*
 * Holds an avatar string, returned through getAvatar; there is no setter.
 */
package com.open.teachermanager.factory.bean;

import java.io.Serializable;

public class UpLoadResult implements Serializable {

    private String avatar;

    public String getAvatar() {
        return avatar;
    }
}

/*
 * Params carrying a class name and a user id, each filled through its own setter.
 */
package com.open.teachermanager.factory.bean;

import java.io.Serializable;

public class AddClazzRequest implements Serializable {

    private String name;
    private long userId;

    public void setName(String name) {
        this.name = name;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}

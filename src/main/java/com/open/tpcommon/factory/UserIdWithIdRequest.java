package com.open.tpcommon.factory;

import java.io.Serializable;

/**
 * Params naming the user and the item (identification) asked about.
 */
public class UserIdWithIdRequest implements Serializable {

    /**
     * Both ids are longs; one never set stays 0.
     */
    private long userId;
    private long identification;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setIdentification(long identification) {
        this.identification = identification;
    }
}

/*
 * Serializable request holding two long ids, clazzGroupId and identification, with plain getters
 * and setters. Both default to 0 when never set.
 */
package com.open.tpcommon.factory.bean.wrong;

import java.io.Serializable;

public class WrongDetailRequest implements Serializable {
    private long clazzGroupId;
    /**
     * Package-private, so classes in this package can read or write it without the accessors.
     */
    long identification;

    public long getIdentification() {
        return identification;
    }

    public void setIdentification(long identification) {
        this.identification = identification;
    }

    public long getClazzGroupId() {
        return clazzGroupId;
    }

    public void setClazzGroupId(long clazzGroupId) {
        this.clazzGroupId = clazzGroupId;
    }
}

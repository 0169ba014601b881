/*
 * Serializable request bean pairing a homework key with a class id. Both are longs that default to
 * 0 when not set, and it holds no object references.
 */
package com.open.tpcommon.factory.bean.homewrok;

import java.io.Serializable;

public class HomeWorkDetailRequest implements Serializable {

    private long identification;
    private long clazzId;

    public long getIdentification() {
        return identification;
    }

    public void setIdentification(long identification) {
        this.identification = identification;
    }

    public long getClazzId() {
        return clazzId;
    }

    public void setClazzId(long clazzId) {
        this.clazzId = clazzId;
    }
}

/*
 * Serializable request bean holding one class group id as a long, which reads 0 until set.
 */
package com.open.tpcommon.factory.bean.homewrok;

import java.io.Serializable;

public class HomeWorkListRequest implements Serializable {

    private long clazzGroupId;

    public long getClazzGroupId() {
        return clazzGroupId;
    }

    public void setClazzGroupId(long clazzGroupId) {
        this.clazzGroupId = clazzGroupId;
    }
}

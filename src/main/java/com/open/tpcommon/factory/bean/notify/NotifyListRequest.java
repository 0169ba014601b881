/*
 * Serializable request bean holding one class id as a long, which reads 0 until set.
 */
package com.open.tpcommon.factory.bean.notify;

import java.io.Serializable;

public class NotifyListRequest implements Serializable {

    private long clazzId;

    public long getClazzId() {
        return clazzId;
    }

    public void setClazzId(long clazzId) {
        this.clazzId = clazzId;
    }
}

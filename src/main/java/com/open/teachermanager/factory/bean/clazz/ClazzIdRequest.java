/*
 * Request body carrying only the id of one class, held as a long.
 */
package com.open.teachermanager.factory.bean.clazz;

public class ClazzIdRequest {
    long clazzId;

    public long getClazzId() {
        return clazzId;
    }

    public void setClazzId(long clazzId) {
        this.clazzId = clazzId;
    }
}

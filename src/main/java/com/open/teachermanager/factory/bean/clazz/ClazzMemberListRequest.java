/*
 * Request body naming, by long id, the class whose members are listed.
 */
package com.open.teachermanager.factory.bean.clazz;

public class ClazzMemberListRequest {
    long clazzId;

    public long getClazzId() {
        return clazzId;
    }

    public void setClazzId(long clazzId) {
        this.clazzId = clazzId;
    }
}

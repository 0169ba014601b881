/*
 * Read-only pair of a class id and its code. The id reads 0 and the code null when missing.
 */
package com.open.tpcommon.factory.bean;

import java.io.Serializable;

public class MemberListClazzInfoBean implements Serializable {

    private long clazzId;
    private String code;

    public long getClazzId() {
        return clazzId;
    }

    public String getCode() {
        return code;
    }
}

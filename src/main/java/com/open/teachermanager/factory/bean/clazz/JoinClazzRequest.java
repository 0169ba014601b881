/*
 * Request body that names a class to join by its long id and carries a user remark name string
 * alongside it.
 */
package com.open.teachermanager.factory.bean.clazz;

public class JoinClazzRequest {

    long clazzId;
    String userRemarkName;

    public long getClazzId() {
        return clazzId;
    }

    public void setClazzId(long clazzId) {
        this.clazzId = clazzId;
    }

    public String getUserRemarkName() {
        return userRemarkName;
    }

    public void setUserRemarkName(String userRemarkName) {
        this.userRemarkName = userRemarkName;
    }
}

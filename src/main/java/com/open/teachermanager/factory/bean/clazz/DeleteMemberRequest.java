/*
 * Request body for removing members from one class, with all the member ids to delete packed into
 * a single string.
 */
package com.open.teachermanager.factory.bean.clazz;

public class DeleteMemberRequest {

    long clazzId;
    String deleteIds;

    public String getDeleteIds() {
        return deleteIds;
    }

    public void setDeleteIds(String deleteIds) {
        this.deleteIds = deleteIds;
    }

    public long getClazzId() {
        return clazzId;
    }

    public void setClazzId(long clazzId) {
        this.clazzId = clazzId;
    }
}

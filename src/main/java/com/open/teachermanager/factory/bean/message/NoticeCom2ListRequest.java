/*
 * Request holder for a parent reply id and a user id; both are primitive longs, so each reads 0
 * until its setter runs.
 */
package com.open.teachermanager.factory.bean.message;

public class NoticeCom2ListRequest {
    long parentReplyId;

    public long getParentReplyId() {
        return parentReplyId;
    }

    public void setParentReplyId(long parentReplyId) {
        this.parentReplyId = parentReplyId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    long userId;

}

/*
 * Request holder with four long values, one each for the class notice, comment, like and system
 * message categories. Despite the list-like names, each is a single number, and any value left
 * unset stays 0.
 */
package com.open.teachermanager.factory.bean.message;

public class NoticeRemindPointRequest {
    /**
     * All four fields are package-private, so code in this package can read or write them without
     * the accessors.
     */
    long clazzNoticeMessageOrderList;
    long commentMessageOrderList;
    long likeMessageOrderList;
    long systemMessageOrderList;

    public long getClazzNoticeMessageOrderList() {
        return clazzNoticeMessageOrderList;
    }

    public void setClazzNoticeMessageOrderList(long clazzNoticeMessageOrderList) {
        this.clazzNoticeMessageOrderList = clazzNoticeMessageOrderList;
    }

    public long getCommentMessageOrderList() {
        return commentMessageOrderList;
    }

    public void setCommentMessageOrderList(long commentMessageOrderList) {
        this.commentMessageOrderList = commentMessageOrderList;
    }

    public long getLikeMessageOrderList() {
        return likeMessageOrderList;
    }

    public void setLikeMessageOrderList(long likeMessageOrderList) {
        this.likeMessageOrderList = likeMessageOrderList;
    }

    public long getSystemMessageOrderList() {
        return systemMessageOrderList;
    }

    public void setSystemMessageOrderList(long systemMessageOrderList) {
        this.systemMessageOrderList = systemMessageOrderList;
    }
}

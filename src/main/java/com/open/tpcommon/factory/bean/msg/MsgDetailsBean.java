/*
 * Bean for one message detail: ids for class, detail, comment, crowd and parent comment, a text
 * content and an order value, each with a plain getter and setter. Numeric fields default to 0 and
 * content defaults to null.
 */
package com.open.tpcommon.factory.bean.msg;

import java.io.Serializable;

public class MsgDetailsBean implements Serializable {

    private long clazzId;
    private long detailsId;
    private String content;
    private long commentId;
    /**
     * crowdId and parentCommentId are ints while commentId is a long, so copying a comment id into
     * the parent field needs an explicit cast. That cast changes any value outside the int range.
     */
    private int crowdId;
    private int parentCommentId;
    private long orderList;

    public long getClazzId() {
        return clazzId;
    }

    public void setClazzId(long clazzId) {
        this.clazzId = clazzId;
    }

    public long getDetailsId() {
        return detailsId;
    }

    public void setDetailsId(long detailsId) {
        this.detailsId = detailsId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public int getCrowdId() {
        return crowdId;
    }

    public void setCrowdId(int crowdId) {
        this.crowdId = crowdId;
    }

    public int getParentCommentId() {
        return parentCommentId;
    }

    public void setParentCommentId(int parentCommentId) {
        this.parentCommentId = parentCommentId;
    }

    public long getOrderList() {
        return orderList;
    }

    public void setOrderList(long orderList) {
        this.orderList = orderList;
    }
}

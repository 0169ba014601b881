/*
 * Request bean holding ints for clazzId, noticeId and ccAll, a long fromUserId, and Strings for
 * parentReplyId, toUserId and content, each with a plain getter and setter. Unlike several sibling
 * beans, it does not implement Serializable.
 */
package com.open.tpcommon.factory.bean.notify;

public class CommentNotifyRequest {

    private int clazzId;
    private int noticeId;
    private String parentReplyId;
    /**
     * The sender id is a long while the recipient id is a String, so comparing them needs
     * conversion. When unset, fromUserId reads 0 and toUserId reads null.
     */
    private long fromUserId;
    private String toUserId;
    private int ccAll;
    private String content;

    public int getClazzId() {
        return clazzId;
    }

    public void setClazzId(int clazzId) {
        this.clazzId = clazzId;
    }

    public int getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    public String getParentReplyId() {
        return parentReplyId;
    }

    public void setParentReplyId(String parentReplyId) {
        this.parentReplyId = parentReplyId;
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public int getCcAll() {
        return ccAll;
    }

    public void setCcAll(int ccAll) {
        this.ccAll = ccAll;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

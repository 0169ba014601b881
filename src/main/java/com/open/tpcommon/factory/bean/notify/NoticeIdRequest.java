/*
 * Request bean with one package-private long notice id, which defaults to 0.
 */
package com.open.tpcommon.factory.bean.notify;

public class NoticeIdRequest {

    long noticeId;

    public long getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(long noticeId) {
        this.noticeId = noticeId;
    }
}

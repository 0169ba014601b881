/*
 * Write-only pair of a notice id and a user id. Both read 0 until their setters run.
 */
package com.open.tpcommon.factory.bean.notify;

import java.io.Serializable;

public class NoticeComListRequest implements Serializable {

    private long noticeId;
    private long userId;

    public void setNoticeId(long noticeId) {
        this.noticeId = noticeId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}

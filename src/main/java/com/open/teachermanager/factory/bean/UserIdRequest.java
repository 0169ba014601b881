package com.open.teachermanager.factory.bean;

import java.io.Serializable;

/**
 * Params naming the user, and optionally the class, whose data is asked for.
 */
public class UserIdRequest implements Serializable {

    private long userId;
    /**
     * Stays null unless set, for requests that are not about one class.
     */
    private String clazzId;
    /**
     * Sent as 0 unless set.
     */
    private int notificationStatus;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public void setNotificationStatus(int notificationStatus) {
        this.notificationStatus = notificationStatus;
    }
}

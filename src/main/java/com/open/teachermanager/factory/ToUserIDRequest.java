package com.open.teachermanager.factory;

import java.io.Serializable;

/**
 * Params naming the user that replies and likes were sent to.
 */
public class ToUserIDRequest implements Serializable {

    /**
     * Id of the user who receives the replies and likes.
     */
    private long toUserId;

    public ToUserIDRequest(long toUserId) {
        this.toUserId = toUserId;
    }

    public long getToUserId() {
        return toUserId;
    }

    public void setToUserId(long toUserId) {
        this.toUserId = toUserId;
    }
}

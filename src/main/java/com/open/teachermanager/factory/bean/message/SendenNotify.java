/*
 * Holds one notice the user sent, with its message id, avatar and time, as a NotifyMsg with
 * read-only fields.
 */
package com.open.teachermanager.factory.bean.message;

import java.io.Serializable;

/**
 * A notice the user sent, with its sign-off counts.
 */
public class SendenNotify implements Serializable, NotifyMsg {

    private long messageId;
    private String avatar;
    private long time;
    /**
     * Kept as an int flag, not a boolean; the two counts below hold the number of recipients and
     * the number who have signed.
     */
    private int signable;
    private int recipientCount;
    private int signedCount;

    public long getMessageId() {
        return messageId;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getTime() {
        return time;
    }

    public int getSignable() {
        return signable;
    }

    public int getRecipientCount() {
        return recipientCount;
    }

    public int getSignedCount() {
        return signedCount;
    }
}

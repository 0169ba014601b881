/*
 * A second-level reply on a notice: its own id and a parent reply id, the sender's id, nickname,
 * avatar and level, the receiver's id and nickname, and the text and its time, all read-only after
 * parsing.
 */
package com.open.tpcommon.factory.bean.notify;

import java.io.Serializable;

public class NoticeReply2Item implements Serializable {

    private long replyId;
    private long parentReplyId;
    private long fromUserId;
    private String fromUserNickName;
    private String fromUserAvatar;
    private int fromUserLevel;
    /**
     * toUserId is a primitive long and reads 0, not null, when the data omits it.
     */
    private long toUserId;
    private String toUserNickName;
    private String content;
    private long time;

    public long getReplyId() {
        return replyId;
    }

    public long getParentReplyId() {
        return parentReplyId;
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public String getFromUserNickName() {
        return fromUserNickName;
    }

    public String getFromUserAvatar() {
        return fromUserAvatar;
    }

    public int getFromUserLevel() {
        return fromUserLevel;
    }

    public long getToUserId() {
        return toUserId;
    }

    public String getToUserNickName() {
        return toUserNickName;
    }

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }
}

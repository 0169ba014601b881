/*
 * A reply to a wrong-question comment. It has the same author, answered-user, content and time
 * fields as SubComments, plus its own identification and the wrongTitleId of the item it belongs
 * to.
 */
package com.open.teachermanager.factory.bean.wrongq;

import java.io.Serializable;

public class WrongCommentReply implements Serializable {

    private String identification;
    private String wrongTitleId;
    private long userId;
    private String nickname;
    private long replyUserId;
    private String replyUsername;
    private String content;
    private long createDate;

    public String getIdentification() {
        return identification;
    }

    public String getWrongTitleId() {
        return wrongTitleId;
    }

    public long getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public long getReplyUserId() {
        return replyUserId;
    }

    public String getReplyUsername() {
        return replyUsername;
    }

    public String getContent() {
        return content;
    }

    public long getCreateDate() {
        return createDate;
    }
}

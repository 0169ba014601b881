/*
 * Write-only pair of a topic id and a user id. Both default to 0 until their setters are called.
 */
package com.open.tpcommon.factory.bean.speak;

import java.io.Serializable;

public class CommentListRequest implements Serializable {

    private long topicId;
    private long userId;

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}

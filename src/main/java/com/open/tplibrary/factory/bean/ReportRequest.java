package com.open.tplibrary.factory.bean;

import java.io.Serializable;

/**
 * Reports a topic, or one of its comments when commentId is set.
 */
public class ReportRequest implements Serializable {

    private long userId;
    private long topicId;
    /**
     * Boxed so it can stay null. While it is null, the report targets the topic itself.
     */
    private Integer commentId;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public void setCommentId(Integer commentId) {
        this.commentId = commentId;
    }
}

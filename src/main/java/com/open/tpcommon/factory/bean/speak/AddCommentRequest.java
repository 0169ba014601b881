/*
 * Request body for adding a comment to a topic: the user, circle and topic ids and the text, plus
 * three optional reply targets.
 */
package com.open.tpcommon.factory.bean.speak;

import java.io.Serializable;

public class AddCommentRequest implements Serializable {

    private long userId;
    private long crowdId;
    private long topicId;
    private String content;
    /**
     * These three are boxed, so they stay null unless set, unlike the primitive ids above, which
     * default to 0.
     */
    private Integer parentComment;
    private Integer replyCommentId;
    private Long replyUserId;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setCrowdId(long crowdId) {
        this.crowdId = crowdId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setParentComment(Integer parentComment) {
        this.parentComment = parentComment;
    }

    public void setReplyCommentId(Integer replyCommentId) {
        this.replyCommentId = replyCommentId;
    }

    public void setReplyUserId(Long replyUserId) {
        this.replyUserId = replyUserId;
    }
}

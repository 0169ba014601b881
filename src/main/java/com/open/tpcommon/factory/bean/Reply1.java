/*
 * A top-level comment as parsed: author and circle, level, medal and manager flag, text, time,
 * like state and replies. Only the like flag, like count, reply count and reply list have setters,
 * so only these four can change on the object after parsing; the rest stay as received.
 */
package com.open.tpcommon.factory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A comment on a topic, with its first replies (subComment) and the count of all its replies.
 */
public class Reply1 implements Serializable {

    private int commentId;
    private long crowdId;
    private String crowdName;
    private String nickname;
    private String avatar;
    private int userLevel;
    private int userTopicMedal;
    private int isManager;
    private String content;
    private long date;
    /**
     * isLike is an int flag, not a boolean. setIsLike and setLikeCount are independent, so
     * changing a like means calling both, or the flag and count drift apart.
     */
    private int isLike;
    private int likeCount;
    /**
     * This count is separate from subComment and can be larger than subComment.size(). Replacing
     * the list through setSubComment does not update it, so setLeaveCommentCount must be called as
     * well.
     */
    private int leaveCommentCount;
    private List<Reply2> subComment;

    public int getCommentId() {
        return commentId;
    }

    public long getCrowdId() {
        return crowdId;
    }

    public String getCrowdName() {
        return crowdName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public int getUserTopicMedal() {
        return userTopicMedal;
    }

    public int getIsManager() {
        return isManager;
    }

    public String getContent() {
        return content;
    }

    public long getDate() {
        return date;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getLeaveCommentCount() {
        return leaveCommentCount;
    }

    public void setLeaveCommentCount(int leaveCommentCount) {
        this.leaveCommentCount = leaveCommentCount;
    }

    public List<Reply2> getSubComment() {
        return subComment;
    }

    public void setSubComment(List<Reply2> subComment) {
        this.subComment = subComment;
    }
}

/*
 * A reply under a comment: the writer's id, nickname, avatar, level, medal and manager flag, the
 * user it answers, its text and time, and its like state. Only isLike and likeCount can be changed
 * after parsing.
 */
package com.open.tpcommon.factory.bean;

import java.io.Serializable;

/**
 * A reply to a comment; replyUserId and replyNickname name the user replied to.
 */
public class Reply2 implements Serializable {

    private int subCommentId;
    private long userId;
    private String nickname;
    private String avatar;
    private int userLevel;
    private int userTopicMedal;
    private int isManager;
    /**
     * replyUserId is a primitive long, so it reads 0 rather than null when the data leaves it out.
     */
    private long replyUserId;
    private String replyNickname;
    private String content;
    private long date;
    /**
     * Changing isLike does not touch likeCount. A caller flipping a like sets both itself, e.g.
     * isLike 0 to 1 with likeCount 4 to 5.
     */
    private int isLike;
    private int likeCount;

    public int getSubCommentId() {
        return subCommentId;
    }

    public long getUserId() {
        return userId;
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

    public long getReplyUserId() {
        return replyUserId;
    }

    public String getReplyNickname() {
        return replyNickname;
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
}

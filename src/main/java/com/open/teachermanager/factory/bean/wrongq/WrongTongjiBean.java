/*
 * Serializable record of one wrong-title play statistic. It holds user and title ids, play and
 * video times as strings, like and comment counts, and a class group id as a string. Accessors
 * pass each value through unchanged, and toString writes most of them on one line.
 */
package com.open.teachermanager.factory.bean.wrongq;

import java.io.Serializable;

public class WrongTongjiBean implements Serializable {
    private long userId;
    private long wrongTitleId;
    /**
     * Kept as a String, so no unit or format is enforced here; callers store whatever text they
     * hold.
     */
    private String playTime;
    private String wrongTitleVideoTime;
    private long likeCount;
    private long commentCount;
    private String clazzGroupId;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getWrongTitleId() {
        return wrongTitleId;
    }

    public void setWrongTitleId(long wrongTitleId) {
        this.wrongTitleId = wrongTitleId;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public String getWrongTitleVideoTime() {
        return wrongTitleVideoTime;
    }

    public void setWrongTitleVideoTime(String wrongTitleVideoTime) {
        this.wrongTitleVideoTime = wrongTitleVideoTime;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public String getClazzGroupId() {
        return clazzGroupId;
    }

    public void setClazzGroupId(String clazzGroupId) {
        this.clazzGroupId = clazzGroupId;
    }

    @Override
    public String toString() {
        // Prints every field except clazzGroupId and wraps the two time strings in single quotes.
        // For example, playTime "12" prints as playTime='12', and a null playTime prints as
        // playTime='null'.
        return "WrongTongjiBean{" +
                "userId=" + userId +
                ", wrongTitleId=" + wrongTitleId +
                ", playTime='" + playTime + '\'' +
                ", wrongTitleVideoTime='" + wrongTitleVideoTime + '\'' +
                ", likeCount=" + likeCount +
                ", commentCount=" + commentCount +
                '}';
    }
}

/*
 * A comment on a wrong-question item. It records the author (id, nickname, avatar, level, type and
 * course name), the content, the creation time and the replies in subComments. Fields are
 * read-only, so the whole tree is filled from outside. Each reply in SubComments names both its
 * author and the user it answers.
 */
package com.open.teachermanager.factory.bean.wrongq;

import java.io.Serializable;
import java.util.List;

public class WrongComment implements Serializable {

    private String identification;
    private long userId;
    private String nickname;
    private String avatar;
    private int userLevel;
    private String userType;
    private String userCourseName;
    private String content;
    private long createDate;
    /**
     * Nothing here gives this a default, so it stays null unless it is filled.
     */
    private List<SubComments> subComments;

    public String getIdentification() {
        return identification;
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

    public String getUserType() {
        return userType;
    }

    public String getUserCourseName() {
        return userCourseName;
    }

    public String getContent() {
        return content;
    }

    public long getCreateDate() {
        return createDate;
    }

    public List<SubComments> getSubComments() {
        return subComments;
    }

    /**
     * A reply under a comment; replyUserId and replyUsername name the user being answered, while
     * userId and nickname name the author.
     */
    public static class SubComments implements Serializable {

        private long userId;
        private String nickname;
        private long replyUserId;
        private String replyUsername;
        private String content;
        private long createDate;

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
}

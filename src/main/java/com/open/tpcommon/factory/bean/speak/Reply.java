package com.open.tpcommon.factory.bean.speak;

import com.open.tplibrary.factory.bean.base.OrderList;

import java.io.Serializable;

/**
 * A comment or like sent to the user; parentCommentId is null when it is on the topic itself,
 * and the sub fields show the user's own text it answers.
 */
public class Reply implements Serializable, OrderList {

    private long topicId;
    /**
     * Boxed so that null survives. Unboxing a null value into a long throws NullPointerException.
     */
    private Long parentCommentId;
    private long orderList;
    private String nickname;
    private String avatar;
    private String content;
    private long date;
    private String subNickname;
    private String subContent;
    private long subDate;

    public long getTopicId() {
        return topicId;
    }

    public Long getParentCommentId() {
        return parentCommentId;
    }

    /**
     * This satisfies OrderList, so OrderListHelper uses it for the stored maximum.
     */
    public long getOrderList() {
        return orderList;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getContent() {
        return content;
    }

    public long getDate() {
        return date;
    }

    public String getSubNickname() {
        return subNickname;
    }

    public String getSubContent() {
        return subContent;
    }

    public long getSubDate() {
        return subDate;
    }
}

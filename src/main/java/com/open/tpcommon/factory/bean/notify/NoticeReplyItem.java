/*
 * A top-level reply on a notice with its list of sub-replies. It implements OrderList through
 * getOrderList, so OrderListHelper.update can take the largest orderList on a page and store it as
 * the highest position seen. Only subReplies can be replaced after parsing.
 */
package com.open.tpcommon.factory.bean.notify;

import com.open.tplibrary.factory.bean.base.OrderList;

import java.io.Serializable;
import java.util.List;

public class NoticeReplyItem implements Serializable, OrderList {

    private long replyId;
    private long noticeId;
    private String nickname;
    private String avatar;
    private String content;
    private long time;
    /**
     * orderList reads 0 when missing. Such items never raise the stored maximum in
     * OrderListHelper, which itself starts at 0.
     */
    private long orderList;
    private List<NoticeReply2Item> subReplies;

    public long getReplyId() {
        return replyId;
    }

    public long getNoticeId() {
        return noticeId;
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

    public long getTime() {
        return time;
    }

    public long getOrderList() {
        return orderList;
    }

    public List<NoticeReply2Item> getSubReplies() {
        return subReplies;
    }

    public void setSubReplies(List<NoticeReply2Item> subReplies) {
        this.subReplies = subReplies;
    }
}

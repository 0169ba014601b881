/*
 * Request body naming the parent comment whose second-level replies are wanted. The id is a
 * primitive long, so an unset id is sent as 0.
 */
package com.open.tpcommon.factory.bean.speak;

import java.io.Serializable;

/**
 * 2级评论列表
 */
public class Comment2ListRequest implements Serializable {

    public long  parentCommentId;// 父评论ID

    public long getParentCommentId() {
        return parentCommentId;
    }

    public void setParentCommentId(long parentCommentId) {
        this.parentCommentId = parentCommentId;
    }
}

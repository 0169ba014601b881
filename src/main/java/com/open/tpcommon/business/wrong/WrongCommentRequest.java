/*
 * Request body for liking or commenting on a wrong question; ClazzWrongListPresenter fills only
 * wrongTitleId and, when given, clazzId.
 */
package com.open.tpcommon.business.wrong;

import java.io.Serializable;

public class WrongCommentRequest implements Serializable {

    public String wrongTitleId;
    /**
     * 内容
     */
    public String content;

    /**
     * 父评论ID
     */
    public String parentCommentId;

    /**
     * 回复评论id
     */
    public String replyCommentId;

    public String clazzId;

}

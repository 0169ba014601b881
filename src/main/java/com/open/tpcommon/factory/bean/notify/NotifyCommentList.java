package com.open.tpcommon.factory.bean.notify;

import com.open.tpcommon.factory.bean.OpenListBean;

/**
 * 群评论
 */
public class NotifyCommentList extends OpenListBean<NoticeReply2Item> {
}

/*
 * Fixes the OpenListBean item type to NoticeReplyItem and adds no members.
 */
package com.open.tpcommon.factory.bean.notify;

import com.open.tpcommon.factory.bean.OpenListBean;

public class NoticeCommentListBean extends OpenListBean<NoticeReplyItem> {
}

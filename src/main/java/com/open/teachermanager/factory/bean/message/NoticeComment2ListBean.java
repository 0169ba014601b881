package com.open.teachermanager.factory.bean.message;

import com.open.tpcommon.factory.bean.OpenListBean;
import com.open.tpcommon.factory.bean.notify.NoticeReply2Item;

/**
 * 2级回复列表
 */

public class NoticeComment2ListBean extends OpenListBean<NoticeReply2Item> {
}

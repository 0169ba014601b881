/*
 * Fixes the OpenListBean item type to MsgNotifyBean and adds no members.
 */
package com.open.tpcommon.factory.bean.msg;

import com.open.tpcommon.factory.bean.OpenListBean;

public class MsgNotifyResponse extends OpenListBean<MsgNotifyBean> {
}

/*
 * Binds OpenListBean to SystemMsgBean items and adds no members.
 */
package com.open.teachermanager.factory.bean.message;

import com.open.tpcommon.factory.bean.OpenListBean;

public class SystemMsgList extends OpenListBean<SystemMsgBean> {
}

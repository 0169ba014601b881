/*
 * Binds OpenListBean to ReceiveNotify items and adds no members.
 */
package com.open.teachermanager.factory.bean.message;

import com.open.tpcommon.factory.bean.OpenListBean;

public class ReceiveNotifyList extends OpenListBean<ReceiveNotify> {

}

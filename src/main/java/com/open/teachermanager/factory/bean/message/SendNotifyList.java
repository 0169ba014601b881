/*
 * Binds OpenListBean to SendenNotify items and adds no members.
 */
package com.open.teachermanager.factory.bean.message;

import com.open.tpcommon.factory.bean.OpenListBean;

public class SendNotifyList extends OpenListBean<SendenNotify> {

}

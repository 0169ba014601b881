/*
 * Fixes the OpenListBean item type to ClazzNotify and adds no members.
 */
package com.open.tpcommon.factory.bean.notify;

import com.open.tpcommon.factory.bean.OpenListBean;

public class NotifyListResponse extends OpenListBean<ClazzNotify> {
}

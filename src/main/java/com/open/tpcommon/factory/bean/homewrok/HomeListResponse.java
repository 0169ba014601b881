/*
 * Fixes the OpenListBean item type to HomeListEntity and adds no members.
 */
package com.open.tpcommon.factory.bean.homewrok;

import com.open.tpcommon.factory.bean.OpenListBean;

public class HomeListResponse extends OpenListBean<HomeListEntity> {
}

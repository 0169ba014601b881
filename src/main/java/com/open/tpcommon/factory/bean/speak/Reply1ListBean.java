/*
 * OpenListBean specialised to Reply1 items, with no extra fields or behaviour.
 */
package com.open.tpcommon.factory.bean.speak;

import com.open.tpcommon.factory.bean.OpenListBean;
import com.open.tpcommon.factory.bean.Reply1;

public class Reply1ListBean extends OpenListBean<Reply1>{
}

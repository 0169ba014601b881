/*
 * OpenListBean of Reply items, with no fields of its own.
 */
package com.open.tpcommon.factory.bean.speak;

import com.open.tpcommon.factory.bean.OpenListBean;

public class ReplyListBean extends OpenListBean<Reply> {
}

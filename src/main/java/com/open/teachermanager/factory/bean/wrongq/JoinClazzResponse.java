/*
 * Binds OpenListBean to JoinClazzEntity items and adds no members of its own.
 */
package com.open.teachermanager.factory.bean.wrongq;

import com.open.tpcommon.factory.bean.OpenListBean;
import com.open.tplibrary.factory.bean.JoinClazzEntity;

public class JoinClazzResponse extends OpenListBean<JoinClazzEntity> {
}

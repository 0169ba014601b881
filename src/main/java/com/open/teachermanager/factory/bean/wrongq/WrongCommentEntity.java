/*
 * Binds OpenListBean to WrongComment items and marks it Serializable.
 */
package com.open.teachermanager.factory.bean.wrongq;

import com.open.tpcommon.factory.bean.OpenListBean;

import java.io.Serializable;

public class WrongCommentEntity extends OpenListBean<WrongComment> implements Serializable {
}

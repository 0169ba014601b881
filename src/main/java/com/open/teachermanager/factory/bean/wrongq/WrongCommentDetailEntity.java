/*
 * Binds OpenListBean to WrongCommentReply items and marks the result Serializable.
 */
package com.open.teachermanager.factory.bean.wrongq;

import com.open.tpcommon.factory.bean.OpenListBean;

import java.io.Serializable;

public class WrongCommentDetailEntity extends OpenListBean<WrongCommentReply> implements Serializable {
}

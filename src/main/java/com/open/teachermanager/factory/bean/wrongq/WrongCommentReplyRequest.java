/*
 * Serializable request with two public string ids, identification and parentCommentId.
 */
package com.open.teachermanager.factory.bean.wrongq;

import java.io.Serializable;

public class WrongCommentReplyRequest implements Serializable {

    public String identification, parentCommentId;
}

/*
 * Serializable request carrying its paging values as strings plus a WrongCommentRequest param, all
 * as public fields.
 */
package com.open.teachermanager.factory.bean.wrongq;

import com.open.tpcommon.business.wrong.WrongCommentRequest;

import java.io.Serializable;

public class WrongCommentListRequest implements Serializable {

    public String pageNumber, pageSize;
    public WrongCommentRequest param;
}

/*
 * OpenListBean of Reply2 items that also carries subCommentCount, an int that defaults to 0 and is
 * never derived from the list's size.
 */
package com.open.tpcommon.factory.bean.speak;

import com.open.tpcommon.factory.bean.OpenListBean;
import com.open.tpcommon.factory.bean.Reply2;

public class Reply2ListBean extends OpenListBean<Reply2> {

    private int subCommentCount;

    public int getSubCommentCount() {
        return subCommentCount;
    }

    public void setSubCommentCount(int subCommentCount) {
        this.subCommentCount = subCommentCount;
    }
}

/*
 * Write-only body with a user id, an int extId and a status flag. All three are primitives and
 * read 0 until set.
 */
package com.open.tpcommon.factory.bean.speak;

import java.io.Serializable;

public class CommentLikeRequest implements Serializable {

    private long userId;
    private int extId;
    private int status;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setExtId(int extId) {
        this.extId = extId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

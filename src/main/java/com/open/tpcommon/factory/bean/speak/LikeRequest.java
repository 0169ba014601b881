/*
 * Write-only body with a user id, a topic id and an int add flag. Unset values read 0, so add
 * defaults to 0.
 */
package com.open.tpcommon.factory.bean.speak;

import java.io.Serializable;

public class LikeRequest implements Serializable {

    private long userId;
    private long topicId;
    private int add;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public void setAdd(int add) {
        this.add = add;
    }
}

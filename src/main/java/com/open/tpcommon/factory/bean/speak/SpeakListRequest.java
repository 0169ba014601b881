/*
 * Query parameters for fetching a crowd's message list. crowdId is a boxed Long so it can stay
 * null, while userId is a primitive that defaults to 0; both are protected so subclasses inherit
 * them.
 */
package com.open.tpcommon.factory.bean.speak;

import java.io.Serializable;

/**
 * 从服务器获取主页消息列表对应的属性
 */
public class SpeakListRequest implements Serializable {

    protected Long crowdId;
    protected long userId;

    public Long getCrowdId() {
        return crowdId;
    }

    public void setCrowdId(Long crowdId) {
        this.crowdId = crowdId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}

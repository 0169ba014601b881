/*
 * Sends a crowd id and an orderList value, both public primitive longs that default to 0.
 * SpeakNewCountTypeRequest extends this with course and section filters.
 */
package com.open.tpcommon.factory.bean.speak;

import java.io.Serializable;

public class SpeakNewCountRequest implements Serializable {

    public long crowdId;
    public long orderList;

    public long getCrowdId() {
        return crowdId;
    }

    public void setCrowdId(long crowdId) {
        this.crowdId = crowdId;
    }

    public long getOrderList() {
        return orderList;
    }

    public void setOrderList(long orderList) {
        this.orderList = orderList;
    }
}

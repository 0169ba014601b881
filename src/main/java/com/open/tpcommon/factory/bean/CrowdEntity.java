/*
 * A circle with its id, name and topic count. Only the count has a setter, so it is the one field
 * code can change after parsing.
 */
package com.open.tpcommon.factory.bean;

import java.io.Serializable;

public class CrowdEntity implements Serializable {

    private long identification;
    private String name;
    private int topicCount;

    public long getIdentification() {
        return identification;
    }

    public String getName() {
        return name;
    }

    public int getTopicCount() {
        return topicCount;
    }

    public void setTopicCount(int topicCount) {
        this.topicCount = topicCount;
    }
}

package com.open.tpcommon.factory.bean;

import java.util.List;

/**
 * The class of the home page (index.json "clazz"): a ClazzItemBean (screens that send to a class
 * read it as one) with its class circle and members.
 */
public class IndexClazzBean extends ClazzItemBean {

    /**
     * crowdId ties the class to its circle; it stays 0 when never set.
     */
    private long crowdId;
    private String crowdName;
    private List<ClazzMemberBean> clazzMembers;

    public long getCrowdId() {
        return crowdId;
    }

    public String getCrowdName() {
        return crowdName;
    }

    public List<ClazzMemberBean> getClazzMembers() {
        return clazzMembers;
    }
}

package com.open.tpcommon.factory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a list response.
 */
public class OpenListBean<T> implements Serializable {

    /**
     * pager is null, not empty, when never set.
     */
    private List<T> pager;

    public List<T> getPager() {
        return pager;
    }
}

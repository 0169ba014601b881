package com.open.tplibrary.factory.bean.base;

import java.io.Serializable;

/**
 * Paging fields of a list request, with the request's own params; clazzId, userId and type
 * are sent only when set (the wrong-collect list).
 */
public class PagerAble<T> implements Serializable {

    /**
     * Public and starting at 0; callers set these directly.
     */
    public int pageNumber;
    public int pageSize;
    /**
     * Holds the request's own params.
     */
    private T param;
    /**
     * These stay null unless a setter is called.
     */
    private String clazzId;
    private String userId;
    private String type;

    public void setParam(T param) {
        this.param = param;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setType(String type) {
        this.type = type;
    }
}

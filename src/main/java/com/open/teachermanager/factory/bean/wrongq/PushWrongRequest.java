/*
 * Serializable request whose paging, flag, id and order fields are all public and read or written
 * directly.
 */
package com.open.teachermanager.factory.bean.wrongq;

import java.io.Serializable;

public class PushWrongRequest implements Serializable {
    public int pageNumber;
    public int pageSize;

    public int isNeedSelf;
    public long identification;
    public String order;

}

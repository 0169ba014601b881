/*
 * Write-only request body that callers fill through setters for user, class, extId, type and
 * status, then pass on as a Serializable. It has no getters, and status reads 0 until setStatus
 * runs.
 */
package com.open.tpcommon.business.wrong;

import java.io.Serializable;

public class WrongCollectRequest implements Serializable {

    private String userId;
    private String clazzId;
    private String extId;
    private String type;
    private int status;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public void setExtId(String extId) {
        this.extId = extId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

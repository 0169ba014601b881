/*
 * Serializable pair of a ClazzEntity and a CrowdEntity, each null until set; serializing this bean
 * with a crowd set also requires CrowdEntity to be Serializable.
 */
package com.open.tpcommon.factory.bean;

import com.open.tpcommon.factory.ClazzEntity;

import java.io.Serializable;

public class ClazzHostBean implements Serializable{
    private ClazzEntity clazz;
    private CrowdEntity crowd;
    public CrowdEntity getCrowd() {
        return crowd;
    }

    public void setCrowd(CrowdEntity crowd) {
        this.crowd = crowd;
    }


    public ClazzEntity getClazz() {
        return clazz;
    }
    public void setClazz(ClazzEntity clazz) {
        this.clazz = clazz;
    }
}

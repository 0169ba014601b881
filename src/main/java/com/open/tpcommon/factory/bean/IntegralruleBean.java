/*
 * One point rule: the reason points are added, how they are added, when the rule was created, its
 * text, the points it gives and a remark.
 */
package com.open.tpcommon.factory.bean;

import java.io.Serializable;

public class IntegralruleBean implements Serializable {

    private String addIntegralReason;
    /**
     * addType is an Integer, so it stays null when absent, unlike createDate and integral, which
     * default to 0.
     */
    private Integer addType;
    private long createDate;
    private String description;
    private double integral;
    private String remark;

    public String getAddIntegralReason() {
        return addIntegralReason;
    }

    public Integer getAddType() {
        return addType;
    }

    public long getCreateDate() {
        return createDate;
    }

    public String getDescription() {
        return description;
    }

    public double getIntegral() {
        return integral;
    }

    public String getRemark() {
        return remark;
    }
}

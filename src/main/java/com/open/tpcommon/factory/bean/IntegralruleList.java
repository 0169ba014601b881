/*
 * Three lists of IntegralruleBean, each read through a getter with the same spelling as its field.
 * A list missing from the data stays null, so callers must check each list before use.
 */
package com.open.tpcommon.factory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Point rules grouped by kind: special, normal and other.
 */
public class IntegralruleList implements Serializable {

    private List<IntegralruleBean> SPECICL;
    private List<IntegralruleBean> NOERMAL;
    private List<IntegralruleBean> ORTHER;

    public List<IntegralruleBean> getSPECICL() {
        return SPECICL;
    }

    public List<IntegralruleBean> getNOERMAL() {
        return NOERMAL;
    }

    public List<IntegralruleBean> getORTHER() {
        return ORTHER;
    }
}

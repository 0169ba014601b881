package com.open.tpcommon.factory;

import java.io.Serializable;

/**
 * Points a user earns for an action, and how often they can be earned.
 */
public class IntrocorBean implements Serializable {

    private int count;
    /**
     * integral is a double, so points may be fractional.
     */
    private double integral;

    public int getCount() {
        return count;
    }

    public double getIntegral() {
        return integral;
    }
}

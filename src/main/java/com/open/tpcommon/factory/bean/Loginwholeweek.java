/*
 * Carries an int count and a double integral value through paired getters and setters, and does
 * not itself implement Serializable.
 */
package com.open.tpcommon.factory.bean;

public class Loginwholeweek {


    private int count;
    private double integral;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getIntegral() {
        return integral;
    }

    public void setIntegral(double integral) {
        this.integral = integral;
    }
}

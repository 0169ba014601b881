/*
 * Holds three strings for one level of a level chart, with plain getters and setters, no checks,
 * and each field null until set.
 */
package com.open.tplibrary.common.view;

/**
 * 功能：等级流程图中的一级：上方名称、下方下限值、上限值
 */
public class FlowChart {
    private String topName;
    private String bottomName;
    private String upperlimit;

    public String getTopName() {
        return topName;
    }

    public void setTopName(String topName) {
        this.topName = topName;
    }

    public String getBottomName() {
        return bottomName;
    }

    public void setBottomName(String bottomName) {
        this.bottomName = bottomName;
    }

    public String getUpperlimit() {
        return upperlimit;
    }

    public void setUpperlimit(String upperlimit) {
        this.upperlimit = upperlimit;
    }
}

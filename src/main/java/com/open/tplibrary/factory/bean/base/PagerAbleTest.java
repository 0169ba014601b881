package com.open.tplibrary.factory.bean.base;

/**
 * Paging over the wrong titles of a date range.
 */
public class PagerAbleTest extends PagerAble<String> {

    /**
     * Both bounds are stored as given, with no parsing or check.
     */
    private String startDate;
    private String endDate;

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}

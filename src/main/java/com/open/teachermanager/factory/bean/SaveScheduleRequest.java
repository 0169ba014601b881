/*
 * Params for a timetable operation over a date range: user id, start and end dates as longs, and
 * an int operation code. Each is set by its setter and is 0 until set.
 */
package com.open.teachermanager.factory.bean;

import java.io.Serializable;

public class SaveScheduleRequest implements Serializable {

    private long userId;
    private long startDate;
    private long endDate;
    private int operation;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }
}

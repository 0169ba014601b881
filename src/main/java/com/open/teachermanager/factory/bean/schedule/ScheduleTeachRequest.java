/*
 * Request body for one user's lessons between a start value and an end value given as longs; it
 * has setters only and is read by serialization.
 */
package com.open.teachermanager.factory.bean.schedule;

import java.io.Serializable;

public class ScheduleTeachRequest implements Serializable {

    private long userId;
    private long startDate;
    private long endDate;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }
}

/*
 * Request holder for a single public long schedule date, which reads 0 until set.
 */
package com.open.teachermanager.factory.bean.schedule;

public class ScheduleTimeRequest {
    public long scheduleDate;

    public long getScheduleDate() {
        return scheduleDate;
    }

    public void setScheduleDate(long scheduleDate) {
        this.scheduleDate = scheduleDate;
    }
}

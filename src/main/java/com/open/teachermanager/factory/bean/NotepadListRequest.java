/*
 * Params naming one lesson slot for a note list: schedule date, section and weekday, each set by
 * its setter and 0 until set.
 */
package com.open.teachermanager.factory.bean;

import java.io.Serializable;

public class NotepadListRequest implements Serializable {

    private long scheduleDate;
    private int section;
    private int weekday;

    public void setScheduleDate(long scheduleDate) {
        this.scheduleDate = scheduleDate;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }
}

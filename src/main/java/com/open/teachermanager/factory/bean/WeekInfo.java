package com.open.teachermanager.factory.bean;

import java.io.Serializable;

/**
 * One week of the timetable; isSelect marks the week shown, on this device only.
 */
public class WeekInfo implements Serializable {

    public String displayName;
    private long startDate;
    private long endDate;
    /**
     * An int flag coming from the data. isSelect below is a boolean set on the device.
     */
    private int isCurrent;
    public boolean isSelect;

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public int getIsCurrent() {
        return isCurrent;
    }

    public void setIsCurrent(int isCurrent) {
        this.isCurrent = isCurrent;
    }

    public String getDisplayName() {
        return displayName;
    }
}

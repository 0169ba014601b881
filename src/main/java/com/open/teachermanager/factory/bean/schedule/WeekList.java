/*
 * Serializable list of WeekInfo entries that can find the week flagged as current, meaning
 * getIsCurrent returns 1. Equality and hashing depend only on that list.
 */
package com.open.teachermanager.factory.bean.schedule;

import com.open.teachermanager.factory.bean.WeekInfo;

import java.io.Serializable;
import java.util.List;

public class WeekList implements Serializable {
    private List<WeekInfo> weeks;

    public List<WeekInfo> getWeeks() {
        return weeks;
    }

    public void setWeeks(List<WeekInfo> weeks) {
        this.weeks = weeks;
    }

    /**
     * Scans from the start and returns the first week flagged current, or null when the list is
     * null or no week is flagged.
     */
    public WeekInfo getCurrent() {
        if (weeks == null) {
            return null;
        }
        for (int i = 0; i < weeks.size(); i++) {
            if (weeks.get(i).getIsCurrent() == 1) {
                return weeks.get(i);
            }
        }
        return null;
    }

    /**
     * 本周 周序  0 开始
     */
    public int getCurrentIndex() {
        if (weeks == null) {
            return 0;
        }
        for (int i = 0; i < weeks.size(); i++) {
            if (weeks.get(i).getIsCurrent() == 1) {
                return i;
            }
        }
        // Returns 0 both when the list is null and when no week is flagged, which is the same
        // result as a current first week. For example, flags 1,0 and flags 0,0 both give 0.
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        WeekList weekList = (WeekList) o;
        return weeks != null ? weeks.equals(weekList.weeks) : weekList.weeks == null;
    }

    @Override
    public int hashCode() {
        return weeks != null ? weeks.hashCode() : 0;
    }
}

package com.open.teachermanager.factory.bean.schedule;

import java.io.Serializable;

/**
 * A cell of the timetable that has a lesson note.
 */
public class ScheuleMarker implements Serializable {

    private int section;
    private int weekday;

    public ScheuleMarker() {
    }

    public int getSection() {
        return section;
    }

    public int getWeekday() {
        return weekday;
    }

    /**
     * Copies only the cell position. Class and course play no part in equality.
     */
    public ScheuleMarker(ScheduleTeach scheduleTeach) {
        this.section = scheduleTeach.getSection();
        this.weekday = scheduleTeach.getWeekday();
    }

    /**
     * Markers are the same when they mark the same cell.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ScheuleMarker)) return false;
        ScheuleMarker that = (ScheuleMarker) o;
        return section == that.section && weekday == that.weekday;
    }

    @Override
    public int hashCode() {
        // Matches equals, since the same cell always gives the same hash. For example, section 2,
        // weekday 3 gives 2*31+3 = 65.
        return section * 31 + weekday;
    }
}

package com.open.teachermanager.factory.bean;

import java.io.Serializable;

/**
 * The lesson of one's own timetable to delete, as the note screen sends it: its weekday (1 =
 * Monday) and section in the week shown.
 */
public class DeleteClazzRequest implements Serializable {

    /**
     * Weekday counts from 1 for Monday, paired with a section of the week shown.
     */
    private int weekday;
    private int section;

    public DeleteClazzRequest(int weekday, int section) {
        this.weekday = weekday;
        this.section = section;
    }
}

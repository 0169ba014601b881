/*
 * Params naming one class timetable slot by weekday, section and class id; the constructor sets
 * all three and there are no setters.
 */
package com.open.teachermanager.factory.bean;

import java.io.Serializable;

public class DeleteSyllabusForClazzRequest implements Serializable {

    private int weekday;
    private int section;
    private long clazzId;

    public DeleteSyllabusForClazzRequest(int weekday, int section, long clazzId) {
        this.weekday = weekday;
        this.section = section;
        this.clazzId = clazzId;
    }
}

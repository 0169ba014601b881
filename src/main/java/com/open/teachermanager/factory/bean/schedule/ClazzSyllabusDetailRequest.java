/*
 * Request body asking for one timetable cell of a class, named by section and weekday; the
 * constructor sets all three fields and nothing changes them afterward.
 */
package com.open.teachermanager.factory.bean.schedule;

import java.io.Serializable;

public class ClazzSyllabusDetailRequest implements Serializable {

    private int section;
    private int weekday;
    private long clazzId;

    public ClazzSyllabusDetailRequest(int section, int weekday, long clazzId) {
        this.section = section;
        this.weekday = weekday;
        this.clazzId = clazzId;
    }
}

/*
 * Request body that sets the time text of one lesson section of a class; it has setters only and
 * is read back through serialization.
 */
package com.open.teachermanager.factory.bean.schedule;

import java.io.Serializable;

public class TimeSetRequest implements Serializable {

    private long clazzId;
    private int section;
    private String time;

    public void setClazzId(long clazzId) {
        this.clazzId = clazzId;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public void setTime(String time) {
        this.time = time;
    }
}

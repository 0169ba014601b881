/*
 * Params placing one class and one course in a timetable slot given by schedule date, section and
 * weekday; AddCourseForSchedulePresenter.uploadingConfig sets all five.
 */
package com.open.teachermanager.factory.bean;

import java.io.Serializable;

public class UserSyllabusConfigRequestBean implements Serializable {

    /**
     * clazzId is long while courseId is int, matching the values the presenter passes in.
     */
    private long clazzId;
    private int courseId;
    private long scheduleDate;
    private int section;
    private int weekday;

    public void setClazzId(long clazzId) {
        this.clazzId = clazzId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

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

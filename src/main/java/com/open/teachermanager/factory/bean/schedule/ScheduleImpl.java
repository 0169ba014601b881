/*
 * A timetable cell placed by week column, lesson row and date, bound to the generic ScheduleInfo
 * with ScheduleTeach as its payload. All fields can be changed through setters, so a grid can fill
 * its cells step by step. Unlike the other schedule beans, it is not Serializable.
 */
package com.open.teachermanager.factory.bean.schedule;

import java.util.Date;

/**
 * A timetable cell; tagBean is the lesson in it, or null.
 */
public class ScheduleImpl implements ScheduleInfo<ScheduleTeach> {

    private Date time;
    private int weekIndex;
    private int lessonIndex;
    private ScheduleTeach tagBean;

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public int getWeekIndex() {
        return weekIndex;
    }

    public void setWeekIndex(int weekIndex) {
        this.weekIndex = weekIndex;
    }

    public int getLessonIndex() {
        return lessonIndex;
    }

    public void setLessonIndex(int lessonIndex) {
        this.lessonIndex = lessonIndex;
    }

    public ScheduleTeach getTagBean() {
        return tagBean;
    }

    public void setTagBean(ScheduleTeach tagBean) {
        this.tagBean = tagBean;
    }
}

/*
 * One lesson the teacher gives: where it sits in the week by weekday and section, the class and
 * course it belongs to by id and name, and a date. It is Serializable and fully mutable, so a
 * lesson can be passed between screens and edited in place. ScheuleMarker copies its section and
 * weekday to mark a cell.
 */
package com.open.teachermanager.factory.bean.schedule;

import java.io.Serializable;
import java.util.Date;

/**
 * A lesson of the timetable: weekday 1-7, section 1-10; date is set on the device from the week shown.
 */
public class ScheduleTeach implements Serializable {

    private int section;
    private int weekday;
    /**
     * The class id is an int here, while the request beans carry clazzId as a long.
     */
    private int clazzId;
    private String clazzName;
    private int courseId;
    private String courseName;
    private Date date;

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public int getWeekday() {
        return weekday;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    public int getClazzId() {
        return clazzId;
    }

    public void setClazzId(int clazzId) {
        this.clazzId = clazzId;
    }

    public String getClazzName() {
        return clazzName;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}

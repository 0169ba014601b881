package com.open.teachermanager.factory.bean;

import java.io.Serializable;

/**
 * Params that add a course to a class's timetable.
 */
public class AddClazzCourseResponse implements Serializable {

    private String course;
    private long clazzId;

    /**
     * Both values are fixed at construction, and the class has no setters.
     */
    public AddClazzCourseResponse(String course, long clazzId) {
        this.course = course;
        this.clazzId = clazzId;
    }
}

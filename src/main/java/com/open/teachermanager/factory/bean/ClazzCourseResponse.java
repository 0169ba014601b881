/*
 * A serializable holder for a list of courses, read through getCourses; there is no setter.
 */
package com.open.teachermanager.factory.bean;

import com.open.tplibrary.factory.bean.CourseBean;

import java.io.Serializable;
import java.util.List;

public class ClazzCourseResponse implements Serializable {

    private List<CourseBean> courses;

    public List<CourseBean> getCourses() {
        return courses;
    }
}

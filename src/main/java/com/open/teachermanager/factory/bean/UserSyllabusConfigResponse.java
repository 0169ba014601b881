/*
 * Timetable config holding a class list and a course list, each with a getter and a setter; the
 * lists are kept and returned as the same objects, not copies.
 */
package com.open.teachermanager.factory.bean;

import com.open.tplibrary.factory.bean.ClassBean;
import com.open.tplibrary.factory.bean.CourseBean;

import java.io.Serializable;
import java.util.List;

public class UserSyllabusConfigResponse implements Serializable {

    private List<ClassBean> clazzes;
    private List<CourseBean> courses;

    public List<ClassBean> getClazzes() {
        return clazzes;
    }

    public void setClazzes(List<ClassBean> clazzes) {
        this.clazzes = clazzes;
    }

    public List<CourseBean> getCourses() {
        return courses;
    }

    public void setCourses(List<CourseBean> courses) {
        this.courses = courses;
    }
}

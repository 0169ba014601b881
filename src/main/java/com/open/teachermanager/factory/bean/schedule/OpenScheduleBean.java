/*
 * Deprecated holder bundling a CourseBean, a ClassBean and a string field, with plain accessors
 * and no other logic.
 */
package com.open.teachermanager.factory.bean.schedule;

import com.open.tplibrary.factory.bean.ClassBean;
import com.open.tplibrary.factory.bean.CourseBean;

@Deprecated
public class OpenScheduleBean {
    /**
     * Starts as "3" on construction, while the other two fields start null; setBean can replace it
     * with any string, including null.
     */
    String bean = "3";
    CourseBean courseBean;
    ClassBean classBean;

    public String getBean() {
        return bean;
    }

    public void setBean(String bean) {
        this.bean = bean;
    }

    public CourseBean getCourseBean() {
        return courseBean;
    }

    public void setCourseBean(CourseBean courseBean) {
        this.courseBean = courseBean;
    }

    public ClassBean getClassBean() {
        return classBean;
    }

    public void setClassBean(ClassBean classBean) {
        this.classBean = classBean;
    }
}

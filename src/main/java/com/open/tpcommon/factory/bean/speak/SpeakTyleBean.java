/*
 * Describes one study-section and course pairing by both names and both ids, and
 * StudySectionCourseBean holds a list of these. The int ids match the filter fields of
 * SpeakTypeListRequest and SpeakNewCountTypeRequest, so they can be copied straight into either
 * request.
 */
package com.open.tpcommon.factory.bean.speak;

import java.io.Serializable;

public class SpeakTyleBean implements Serializable {

    /**
     * 话题学段名称
     */
    private String studySectionName;

    /**
     * 学科名称
     */
    private String courseName;

    /**
     * 话题学段
     */
    private int studySectionId;

    /**
     * 课程id
     */
    private int courseId;

    public String getStudySectionName() {
        return studySectionName;
    }

    public void setStudySectionName(String studySectionName) {
        this.studySectionName = studySectionName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    /**
     * If never set, the ids stay 0 and the names stay null, so callers should not treat 0 as a
     * real selection without checking.
     */
    public int getStudySectionId() {
        return studySectionId;
    }

    public void setStudySectionId(int studySectionId) {
        this.studySectionId = studySectionId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

}

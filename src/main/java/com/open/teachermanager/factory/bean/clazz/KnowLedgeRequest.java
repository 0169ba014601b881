/*
 * Request body pairing a course id, kept as a string, with an integer study section id.
 */
package com.open.teachermanager.factory.bean.clazz;

public class KnowLedgeRequest {
    String courseId;
    /**
     * Stays 0 until setStudySectionId is called.
     */
    int studySectionId;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public int getStudySectionId() {
        return studySectionId;
    }

    public void setStudySectionId(int studySectionId) {
        this.studySectionId = studySectionId;
    }
}

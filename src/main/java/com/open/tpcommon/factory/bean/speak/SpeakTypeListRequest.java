/*
 * Extends the message-list query with study-section and course filters. crowdId and userId come
 * from SpeakListRequest's protected fields, and both new ids default to 0.
 */
package com.open.tpcommon.factory.bean.speak;

public class SpeakTypeListRequest extends SpeakListRequest {
    // 话题学段ID
    private int studySectionId;
    // 学科ID
    private int courseId;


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

/*
 * Adds course and study-section ids to the inherited crowdId and orderList, so one object carries
 * all four values; both new ids are ints defaulting to 0.
 */
package com.open.tpcommon.factory.bean.speak;

/**
 * 获取新发言请求参数类型
 */
public class SpeakNewCountTypeRequest extends SpeakNewCountRequest {

    private int courseId;// 课程ID

    private int studySectionId;// 学段ID


    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }


    public int getStudySectionId() {
        return studySectionId;
    }

    public void setStudySectionId(int studySectionId) {
        this.studySectionId = studySectionId;
    }
}

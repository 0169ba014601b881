/*
 * Wraps the list of SpeakTyleBean section and course pairs. The list has no initializer, so
 * getStudySectionCourseList returns null until it is set.
 */
package com.open.tpcommon.factory.bean.speak;

import java.io.Serializable;
import java.util.List;

public class StudySectionCourseBean implements Serializable {

    private List<SpeakTyleBean> studySectionCourseList;

    public List<SpeakTyleBean> getStudySectionCourseList() {
        return studySectionCourseList;
    }

    public void setStudySectionCourseList(List<SpeakTyleBean> studySectionCourseList) {
        this.studySectionCourseList = studySectionCourseList;
    }
}

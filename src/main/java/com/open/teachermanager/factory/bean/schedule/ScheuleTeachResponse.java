/*
 * Response holder for two lists, syllabus entries and notepad markers, each filled through its
 * setter; either list stays null until set, so callers must check before iterating.
 */
package com.open.teachermanager.factory.bean.schedule;

import java.util.List;

public class ScheuleTeachResponse {
    private List<ScheduleTeach> syllabus;
    private List<ScheuleMarker> notepads;

    public List<ScheduleTeach> getSyllabus() {
        return syllabus;
    }

    public void setSyllabus(List<ScheduleTeach> syllabus) {
        this.syllabus = syllabus;
    }

    public List<ScheuleMarker> getNotepads() {
        return notepads;
    }

    public void setNotepads(List<ScheuleMarker> notepads) {
        this.notepads = notepads;
    }
}

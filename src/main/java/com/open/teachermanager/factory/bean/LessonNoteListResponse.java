/*
 * Groups one ScheduleTeach syllabus, a SchedlueTimeBean syllabus time and a list of
 * LessonNotesBean notepads. The fields are package-private and start as null, so any part missing
 * from a response leaves its getter returning null.
 */
package com.open.teachermanager.factory.bean;

import com.open.teachermanager.factory.bean.schedule.SchedlueTimeBean;
import com.open.teachermanager.factory.bean.schedule.ScheduleTeach;

import java.util.List;

public class LessonNoteListResponse {
    ScheduleTeach syllabus;
     List<LessonNotesBean> notepads;

    SchedlueTimeBean syllabusTime;

    public ScheduleTeach getSyllabus() {
        return syllabus;
    }

    public void setSyllabus(ScheduleTeach syllabus) {
        this.syllabus = syllabus;
    }

    public List<LessonNotesBean> getNotepads() {
        return notepads;
    }

    public void setNotepads(List<LessonNotesBean> notepads) {
        this.notepads = notepads;
    }

    public SchedlueTimeBean getSyllabusTime() {
        return syllabusTime;
    }

    public void setSyllabusTime(SchedlueTimeBean syllabusTime) {
        this.syllabusTime = syllabusTime;
    }

}

/*
 * Response holder pairing one ScheduleTeach syllabus entry with its SchedlueTimeBean time data;
 * both fields start null and the accessors pass them through unchanged.
 */
package com.open.teachermanager.factory.bean.schedule;

public class ClazzSyllabusDetailResponse {
    ScheduleTeach syllabus;
    SchedlueTimeBean syllabusTime;

    public SchedlueTimeBean getSyllabusTime() {
        return syllabusTime;
    }

    public void setSyllabusTime(SchedlueTimeBean syllabusTime) {
        this.syllabusTime = syllabusTime;
    }

    public ScheduleTeach getSyllabus() {
        return syllabus;
    }

    public void setSyllabus(ScheduleTeach syllabus) {
        this.syllabus = syllabus;
    }
}

/*
 * Plain holder for one ClassBean and one CourseBean with no copying or validation. Both start null
 * and are protected, so besides the setters, subclasses and this package can assign them directly.
 */
package com.open.tplibrary.factory.cache;

import com.open.tplibrary.factory.bean.ClassBean;
import com.open.tplibrary.factory.bean.CourseBean;

public class SyllabusConfigCache {

    protected ClassBean syllabusClazz;
    protected CourseBean syllabusCourse;

    public ClassBean getSyllabusClazz() {
        return syllabusClazz;
    }

    public void setSyllabusClazz(ClassBean syllabusClazz) {
        this.syllabusClazz = syllabusClazz;
    }

    public CourseBean getSyllabusCourse() {
        return syllabusCourse;
    }

    public void setSyllabusCourse(CourseBean syllabusCourse) {
        this.syllabusCourse = syllabusCourse;
    }
}

/*
 * Holds one note: its content, its pictures and its long-valued creation, notify and syllabus
 * dates. It also holds the timetable lesson the note may refer to, by type, section, class and
 * course. Every field has a getter and none is set inside the class.
 */
package com.open.teachermanager.factory.bean;

import com.open.tplibrary.common.view.ninegrid.ImageInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A lesson note (or a wrong-question note), optionally tied to a lesson of the timetable.
 */
public class LessonNotesBean implements Serializable {

    private long identification;
    private String content;
    private List<ImageInfo> pictures;
    /**
     * The three dates are raw longs; their unit is not fixed by this class.
     */
    private long createTime;
    private long notifyDate;
    private long syllabusDate;
    private int syllabusType;
    private int section;
    /**
     * clazzId and courseId are int here, whereas UserSyllabusConfigRequestBean keeps clazzId as a
     * long.
     */
    private int clazzId;
    private String clazzName;
    private int courseId;
    private String courseName;

    public long getIdentification() {
        return identification;
    }

    public String getContent() {
        return content;
    }

    public List<ImageInfo> getPictures() {
        return pictures;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getNotifyDate() {
        return notifyDate;
    }

    public long getSyllabusDate() {
        return syllabusDate;
    }

    public int getSyllabusType() {
        return syllabusType;
    }

    public int getSection() {
        return section;
    }

    public int getClazzId() {
        return clazzId;
    }

    public String getClazzName() {
        return clazzName;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }
}

/*
 * Pairs a lesson's class name, course name and section with its LessonNotesBean note; it has only
 * getters, with no setters or constructor arguments.
 */
package com.open.teachermanager.factory.bean;

import java.io.Serializable;

public class IndexNotepadBean implements Serializable {

    private String clazzName;
    private String courseName;
    private int section;
    private LessonNotesBean notepad;

    public String getClazzName() {
        return clazzName;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getSection() {
        return section;
    }

    public LessonNotesBean getNotepad() {
        return notepad;
    }
}

/*
 * Wraps a string-to-string HashMap, and the getter returns the stored map itself, so changes made
 * through it show up here.
 */
package com.open.teachermanager.factory.bean.schedule;

import java.util.HashMap;

public class SchedlueTimeBean {

    private HashMap<String, String> syllabusTime;

    public HashMap<String, String> getSyllabusTime() {
        return syllabusTime;
    }

    public void setSyllabusTime(HashMap<String, String> syllabusTime) {
        this.syllabusTime = syllabusTime;
    }
}

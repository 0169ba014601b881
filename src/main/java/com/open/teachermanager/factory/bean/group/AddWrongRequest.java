/*
 * Request body for adding a wrong entry: long ids for course, wrong cause and knowledge point,
 * type and view-status strings, an integer level, and two file attachments for sound and JSON
 * data.
 */
package com.open.teachermanager.factory.bean.group;

import java.io.File;

public class AddWrongRequest {

    /**
     * All fields are public and also wrapped by accessors, so a caller may set them directly or
     * through the setters with the same effect.
     */
    public long  courseId;
    public long  wrongCauseId;
    public String  type;
    /**
     * Both file fields are null until set; the getters return the stored references unchanged.
     */
    public File  soundFile;
    public File  jsonFile;
    public String  viewStatus;
    /**
     * A single long value, not a collection.
     */
    public long  knowledgePointIds;
    /**
     * Defaults to 0 when never set.
     */
    public int  level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public long getWrongCauseId() {
        return wrongCauseId;
    }

    public void setWrongCauseId(long wrongCauseId) {
        this.wrongCauseId = wrongCauseId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getViewStatus() {
        return viewStatus;
    }

    public void setViewStatus(String viewStatus) {
        this.viewStatus = viewStatus;
    }

    public long getKnowledgePointIds() {
        return knowledgePointIds;
    }

    public void setKnowledgePointIds(long knowledgePointIds) {
        this.knowledgePointIds = knowledgePointIds;
    }

    public File getJsonFile() {
        return jsonFile;
    }

    public void setJsonFile(File jsonFile) {
        this.jsonFile = jsonFile;
    }

    public File getSoundFile() {
        return soundFile;
    }

    public void setSoundFile(File soundFile) {
        this.soundFile = soundFile;
    }
}

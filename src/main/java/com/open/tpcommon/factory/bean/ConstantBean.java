/*
 * One dictionary entry read from a response: an id, a value, a display name and a meta type, plus
 * optional course and sub-entry lists. Every field is exposed only through getters, so nothing
 * here changes it after parsing.
 */
package com.open.tpcommon.factory.bean;

import com.open.tplibrary.factory.bean.CourseBean;

import java.io.Serializable;
import java.util.List;

public class ConstantBean implements Serializable {

    private int identification;
    private String value;
    private String displayName;
    private String metaType;
    private List<CourseBean> courseList;
    private List<SubDictionary> subDictionary;

    public int getIdentification() {
        return identification;
    }

    public String getValue() {
        return value;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getMetaType() {
        return metaType;
    }

    public List<CourseBean> getCourseList() {
        return courseList;
    }

    public List<SubDictionary> getSubDictionary() {
        return subDictionary;
    }

    /**
     * The text a picker shows for this entry: its display name, else its value.
     */
    public String getPickerViewText() {
        // Falls back to value only when displayName is null. An empty display name is still
        // returned as it is, so displayName "" gives "" and not value.
        return displayName != null ? displayName : value;
    }
}

package com.open.teachermanager.factory.bean;

import java.io.Serializable;

/**
 * A row of the reminder time line: a day title (type 1) or a note under it.
 */
public class TimeLineRemindBean implements Serializable {

    private String title;
    private String content;
    /**
     * A value of 1 marks a day title row. Any other value is a note row shown under it.
     */
    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

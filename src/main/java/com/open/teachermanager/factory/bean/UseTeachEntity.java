package com.open.teachermanager.factory.bean;

import java.io.Serializable;

public class UseTeachEntity implements Serializable {

    private long identification;
    private String title;
    private String videoUrl;

    public long getIdentification() {
        return identification;
    }

    public String getTitle() {
        return title;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}

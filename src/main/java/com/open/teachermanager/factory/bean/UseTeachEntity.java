package com.open.teachermanager.factory.bean;

import com.open.teachermanager.R;
import com.open.tplibrary.factory.bean.annotation.ImageField;
import com.open.tplibrary.factory.bean.annotation.TextField;

import java.io.Serializable;

/**
 * A tutorial video of the list: its cover and title are shown in the row.
 */
public class UseTeachEntity implements Serializable {

    private long identification;
    /**
     * The annotations bind a field to a row view by id. Unannotated fields, such as videoUrl and
     * identification, are not shown in the row.
     */
    @TextField(R.id.tv_teach_title)
    private String title;
    private String videoUrl;
    @ImageField(R.id.iv_teach_picture)
    private String pictureUrl;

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

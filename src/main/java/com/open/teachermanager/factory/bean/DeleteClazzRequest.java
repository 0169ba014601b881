package com.open.teachermanager.factory.bean;

import java.io.Serializable;

public class DeleteClazzRequest implements Serializable {

    private int courseId;
    private int clazzId;

    public DeleteClazzRequest(int courseId, int clazzId) {
        this.courseId = courseId;
        this.clazzId = clazzId;
    }
}

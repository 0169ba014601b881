package com.open.teachermanager.factory.bean;

import java.io.Serializable;

/**
 * Params that add a course of the user's own.
 */
public class AddCourseResponse implements Serializable {

    private String name;
    /**
     * Unlike the other requests, the user id is carried as a string here.
     */
    private String userId;

    public AddCourseResponse(String name, String userId) {
        this.name = name;
        this.userId = userId;
    }
}

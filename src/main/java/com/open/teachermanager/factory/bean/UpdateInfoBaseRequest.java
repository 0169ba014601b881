/*
 * Params for a user-info update: user id, nickname, study section and a list of course ids, each
 * set through its own setter and null until set.
 */
package com.open.teachermanager.factory.bean;

import java.io.Serializable;
import java.util.List;
import java.util.List;

/**
 * Params of a user-info update; each subclass is one kind of update.
 */
public class UpdateInfoBaseRequest implements Serializable {
    private String userId;
    private String nickname;
    /**
     * Integer rather than int, so it stays null until setStudySection boxes the given int.
     */
    private Integer studySection;
    private List<Integer> course;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setStudySection(int studySection) {
        this.studySection = studySection;
    }

    public void setCourse(List<Integer> course) {
        this.course = course;
    }
}

/*
 * Groups a user's info, selected and created course lists, study section, token and status numbers
 * into one Serializable object. Most members are plain accessors. The completion flag has both a
 * boolean view and a raw int view over one field, and the integral getter narrows its double to
 * long.
 */
package com.open.tpcommon.factory.bean;

import com.open.tplibrary.factory.bean.CourseBean;

import java.io.Serializable;
import java.util.List;


public class UserInfoResponse implements Serializable {



    private List<CourseBean> userSelectCourse;
    private List<CourseBean> userCreateCourse;
    private UserInfoBean user;

    private ConstantBean userStudySection;



    private String token;
    /**
     * Read as a boolean through isCompleted() and raw through getIsCompleted(); setCompleted and
     * setIsCompleted both write this same field.
     */
    private int isCompleted;
    private int userClazzGroup;
    private double integral;
    private int userTopicMedal;

    public int getUserTopicMedal() {
        return userTopicMedal;
    }

    public void setUserTopicMedal(int userTopicMedal) {
        this.userTopicMedal = userTopicMedal;
    }

    public List<CourseBean> getUserSelectCourse() {
        return userSelectCourse;
    }

    public void setUserSelectCourse(List<CourseBean> userSelectCourse) {
        this.userSelectCourse = userSelectCourse;
    }

    public List<CourseBean> getUserCreateCourse() {
        return userCreateCourse;
    }

    public void setUserCreateCourse(List<CourseBean> userCreateCourse) {
        this.userCreateCourse = userCreateCourse;
    }



    public UserInfoBean getUser() {
        return user;
    }

    public void setUser(UserInfoBean user) {
        this.user = user;
    }

    public ConstantBean getUserStudySection() {
        return userStudySection;
    }

    public void setUserStudySection(ConstantBean userStudySection) {
        this.userStudySection = userStudySection;
    }


    /**
     * True only when the field is exactly 1, so a raw value such as 2 stored by setIsCompleted
     * reads as false here.
     */
    public boolean isCompleted() {
        return isCompleted == 1 ? true : false;
    }

    public void setCompleted(boolean completed) {
        isCompleted = completed ? 1 : 0;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getIsCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(int isCompleted) {
        this.isCompleted = isCompleted;
    }

    public int getUserClazzGroup() {
        return userClazzGroup;
    }

    public void setUserClazzGroup(int userClazzGroup) {
        this.userClazzGroup = userClazzGroup;
    }

    /**
     * Casts the stored double to long, dropping the fraction toward zero: 12.9 gives 12 and -3.7
     * gives -3, so callers never see a fractional value.
     */
    public long getIntegral() {
        return (long) integral;
    }

    public void setIntegral(double integral) {
        this.integral = integral;
    }


    /**
     * Prints only the two course lists, the user and the study section; token, completion, group,
     * integral and medal values do not appear.
     */
    @Override
    public String toString() {
        return "UserInfoResponse{" +
                "userSelectCourse=" + userSelectCourse +
                ", userCreateCourse=" + userCreateCourse +
                ", user=" + user +

                ", userStudySection=" + userStudySection +
                '}';
    }


}

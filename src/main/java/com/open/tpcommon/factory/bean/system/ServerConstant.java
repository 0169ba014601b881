/*
 * Plain mutable holder for system-wide settings: lists of constants, study sections, grades,
 * courses and user levels, plus single about-us, new-user and guide beans. There is no logic
 * beyond storing and returning values. Each getter hands back the same list or object reference
 * that the setter stored.
 */
package com.open.tpcommon.factory.bean.system;

import com.open.tpcommon.factory.bean.ConstantBean;
import com.open.tplibrary.factory.bean.CourseBean;

import java.util.List;

/**
 * Fields left unset stay null, so callers must null-check any list before iterating it.
 */
public class ServerConstant {
    private List<ConstantBean> customerService;//服务类
    private ConstantBean aboutUs;//关于我们
    private ConstantBean userGuide;//新用户指南
    private List<ConstantBean> studySection;//学段年级
    /**
     * Holds CourseBean entries, a different element type from the ConstantBean lists around it.
     */
    private List<CourseBean> systemCourse;//所有学科
    private List<ConstantBean> grade;
    private ThreeMinutesGuide threeMinutesGuide;//三分钟指南
    private WrongTitleGuide wrongTitleGuide;//错题指南
    /**
     * Despite the name, this holds CourseBean entries, the same element type as systemCourse.
     */
    private List<CourseBean> clazzName;
    private List<ConstantBean> userStudySection;
    private List<ConstantBean> studySectionGrade;//学段年级
    /**
     * Each UserLevelBean entry pairs a level value with its lower and upper bounds.
     */
    private List<UserLevelBean> userLevel;

    public List<ConstantBean> getCustomerService() {
        return customerService;
    }

    public void setCustomerService(List<ConstantBean> customerService) {
        this.customerService = customerService;
    }

    public ConstantBean getAboutUs() {
        return aboutUs;
    }

    public void setAboutUs(ConstantBean aboutUs) {
        this.aboutUs = aboutUs;
    }

    public List<ConstantBean> getStudySection() {
        return studySection;
    }

    public void setStudySection(List<ConstantBean> studySection) {
        this.studySection = studySection;
    }

    public List<CourseBean> getSystemCourse() {
        return systemCourse;
    }

    public void setSystemCourse(List<CourseBean> systemCourse) {
        this.systemCourse = systemCourse;
    }

    public ConstantBean getUserGuide() {
        return userGuide;
    }

    public void setUserGuide(ConstantBean userGuide) {
        this.userGuide = userGuide;
    }

    public List<ConstantBean> getGrade() {
        return grade;
    }

    public void setGrade(List<ConstantBean> grade) {
        this.grade = grade;
    }

    public ThreeMinutesGuide getThreeMinutesGuide() {
        return threeMinutesGuide;
    }

    public void setThreeMinutesGuide(ThreeMinutesGuide threeMinutesGuide) {
        this.threeMinutesGuide = threeMinutesGuide;
    }

    public WrongTitleGuide getWrongTitleGuide() {
        return wrongTitleGuide;
    }

    public void setWrongTitleGuide(WrongTitleGuide wrongTitleGuide) {
        this.wrongTitleGuide = wrongTitleGuide;
    }

    public List<CourseBean> getClazzName() {
        return clazzName;
    }

    public void setClazzName(List<CourseBean> clazzName) {
        this.clazzName = clazzName;
    }

    public List<ConstantBean> getUserStudySection() {
        return userStudySection;
    }

    public void setUserStudySection(List<ConstantBean> userStudySection) {
        this.userStudySection = userStudySection;
    }

    public List<ConstantBean> getStudySectionGrade() {
        return studySectionGrade;
    }

    public void setStudySectionGrade(List<ConstantBean> studySectionGrade) {
        this.studySectionGrade = studySectionGrade;
    }

    public List<UserLevelBean> getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(List<UserLevelBean> userLevel) {
        this.userLevel = userLevel;
    }

    @Override
    public String toString() {
        // Only five fields are printed. grade, both guides, clazzName, userStudySection,
        // studySectionGrade and userLevel are left out, so a logged ServerConstant never shows
        // them. Nested beans and lists print through their own toString.
        return "ServerConstant{" +
                "customerService=" + customerService +
                ", aboutUs=" + aboutUs +
                ", userGuide=" + userGuide +
                ", studySection=" + studySection +
                ", systemCourse=" + systemCourse +
                '}';
    }
}

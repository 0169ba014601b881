/*
 * Builds the course picker list from stored beans: system courses from ServerConstant, then the
 * user's own created courses. Courses counted as selected are swapped for checked items, which are
 * also gathered in a separate list. The constructor flag decides which stored list counts as
 * selected: the UserInfoResponse selection when true, the courses of UserSyllabusConfigResponse
 * when false. The save methods write created courses and selections back through
 * PreferencesHelper.
 */
package com.open.teachermanager.helpers;

import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.bean.SelecterAddBean;
import com.open.teachermanager.factory.bean.UserSyllabusConfigResponse;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tpcommon.factory.bean.system.ServerConstant;
import com.open.tplibrary.factory.bean.CourseBean;
import com.open.tplibrary.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectAndAddCourseHelper {
    public static final int MAX_SUJECT_COUNT = 50;

    private List<SelecterAddBean> subjectBeanList = new ArrayList<>();
    private List<SelecterAddBean> selceterSubject = new ArrayList<>();
    ServerConstant serverConstant;
    List<CourseBean> courseBeanList;
    UserInfoResponse userInfoResponse;
    List<CourseBean> userSelectCourse;
    List<CourseBean> userCreateCourse;

    /**
     * Any exception while loading is caught and shown as a toast, leaving the lists filled only up
     * to the failing step; userSelectCourse and userCreateCourse may then still be null.
     */
    public SelectAndAddCourseHelper(boolean isNeed) {
        try {
            getUserInfo(isNeed);
        } catch (Exception e) {
            e.printStackTrace();
            TApplication.getInstance().showToast("数据异常");
        }
    }

    public List<CourseBean> getUserSelectCourse() {
        return userSelectCourse;
    }

    public List<SelecterAddBean> getSelceterSubject() {
        return selceterSubject;
    }

    public List<SelecterAddBean> getSubjectBeanList() {
        return subjectBeanList;
    }

    private void getUserInfo(boolean isNeed) {
        serverConstant = PreferencesHelper.getInstance().getBean(ServerConstant.class);
        courseBeanList = serverConstant.getSystemCourse();
        for (int i = 0; i < courseBeanList.size(); i++) {
            subjectBeanList.add(new SelecterAddBean(courseBeanList.get(i)));
        }
        userInfoResponse = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
        if (isNeed) userSelectCourse = userInfoResponse.getUserSelectCourse();
        else {
            try {
                userSelectCourse = PreferencesHelper.getInstance().getBean(UserSyllabusConfigResponse.class).getCourses();
            } catch (Exception e) {
                // If reading the syllabus configuration throws, the selection is treated as empty
                // and no item is checked.
                userSelectCourse = new ArrayList<>();
            }
        }
        userCreateCourse = userInfoResponse.getUserCreateCourse();
        for (int i = 0; i < userCreateCourse.size(); i++) {
            subjectBeanList.add(new SelecterAddBean(userCreateCourse.get(i)));
        }
        for (int j = 0; j < userSelectCourse.size(); j++) {
            for (int i = 0; i < subjectBeanList.size(); i++) {
                // Because of the break, only the first item with a matching identification is
                // replaced. A selected course that matches no system or created course is left out
                // of both lists.
                if (userSelectCourse.get(j).getIdentification() == subjectBeanList.get(i).getDataBean().getIdentification()) {
                    SelecterAddBean bean = new SelecterAddBean<>(true, userSelectCourse.get(j));
                    selceterSubject.add(bean);
                    subjectBeanList.set(i, bean);
                    break;
                }
            }
        }
        if (subjectBeanList.size() < MAX_SUJECT_COUNT) {
            SelecterAddBean bean = new SelecterAddBean<>();
            bean.setItemType(2);
            subjectBeanList.add(bean);
        }
    }

    /**
     * Relies on userCreateCourse having been loaded in the constructor; the course is appended to
     * that list in place and the whole UserInfoResponse is saved.
     */
    public void saveNewCreateCoures(CourseBean courseBean) {
        userCreateCourse.add(courseBean);
        userInfoResponse.setUserCreateCourse(userCreateCourse);
        PreferencesHelper.getInstance().saveBean(userInfoResponse);
    }

    public void saveSeletedCoures(List<CourseBean> list) {
        userInfoResponse.setUserSelectCourse(list);
        PreferencesHelper.getInstance().saveBean(userInfoResponse);
    }

    /**
     * Replaces only the courses of the stored syllabus configuration, so its other fields, such as
     * the classes, are kept. Every item must wrap a CourseBean or the cast throws.
     */
    public void saveSelceterSubject(List<SelecterAddBean> selecterAddBeanList) {
        List<CourseBean> list = new ArrayList<>();
        UserSyllabusConfigResponse userSelectCourse = PreferencesHelper.getInstance().getBean(UserSyllabusConfigResponse.class);
        if (userSelectCourse == null) {
            userSelectCourse = new UserSyllabusConfigResponse();
        }
        for (int i = 0; i < selecterAddBeanList.size(); i++) {
            list.add((CourseBean) selecterAddBeanList.get(i).getDataBean());
        }
        userSelectCourse.setCourses(list);
        PreferencesHelper.getInstance().saveBean(userSelectCourse);
    }
}

/*
 * Prepares the course and class lists for the timetable screen and remembers the course and class
 * last checked there. Lists are rebuilt on each call, either from stored beans (system and created
 * courses, configured classes) or from a given response. The remembered item is swapped in as a
 * checked entry, and its index and bean are kept in fields. Most lists end with an add item of
 * type 2 and identification -2 while below 50 entries. The isManager flag picks whether the
 * remembered choice is read from and written to ManagerSyllabusConfigCache or
 * UserSyllabusConfigCache.
 */
package com.open.teachermanager.helpers;

import com.open.teachermanager.factory.bean.ClazzCourseResponse;
import com.open.teachermanager.factory.bean.SelecterAddBean;
import com.open.teachermanager.factory.bean.UserClazzesResponse;
import com.open.teachermanager.factory.bean.UserSyllabusConfigResponse;
import com.open.tpcommon.factory.bean.UserInfoResponse;
import com.open.tpcommon.factory.bean.system.ServerConstant;
import com.open.tplibrary.factory.bean.ClassBean;
import com.open.tplibrary.factory.bean.CourseBean;
import com.open.tplibrary.factory.bean.SeleterAddBaseBean;
import com.open.tplibrary.factory.cache.ManagerSyllabusConfigCache;
import com.open.tplibrary.factory.cache.SyllabusConfigCache;
import com.open.tplibrary.factory.cache.UserSyllabusConfigCache;
import com.open.tplibrary.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class UserSyllabusConfigHelper {
    /**
     * Loaded once in the constructor; used as the fallback source of the checked course and as the
     * bean saved by saveNewCreateCoures.
     */
    UserInfoResponse userInfoResponse;
    /**
     * Accumulates the checked class each time getAllClass finds it; it is never cleared, so
     * repeated calls add it again.
     */
    List<SelecterAddBean> mSelceterSubjectClazz = new ArrayList<>();
    private List<SelecterAddBean> subjectBeanListCourse = new ArrayList<>();
    /**
     * Only assigned in getSelectedSyllabusCourseList, which must run before saveNewCreateCoures.
     */
    List<CourseBean> userCreateCourse;
    List<CourseBean> courseBeanList;
    private int maxSelectedCount = 50;
    /**
     * Set when a list build finds the remembered course or class among its items.
     */
    SelecterAddBean syllabusCourse;
    SelecterAddBean syllabusClazz;
    /**
     * Index of the checked item in the last list that contained it; keeps its old value when a
     * rebuild finds no match.
     */
    private int checkedCoursePosition;
    private int checkedClazzPosition;
    private boolean isManager = false;

    public UserSyllabusConfigHelper() {
        userInfoResponse = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
    }

    public UserSyllabusConfigHelper(boolean isManager) {
        // Chooses which cache class holds the remembered choice in every save and checked lookup.
        this.isManager = isManager;
        userInfoResponse = PreferencesHelper.getInstance().getBean(UserInfoResponse.class);
    }

    /***
     * 保存网络请求数据构建的Class
     * @param userSyllabusConfigBean
     */
    public void saveNetBean(UserSyllabusConfigResponse userSyllabusConfigBean) {
        // Stores the syllabus configuration, which getSelectedSyllabusClazzList and the save
        // methods read back.
        PreferencesHelper.getInstance().saveBean(userSyllabusConfigBean);
    }


    /**
     * 获取课表用到的选课List
     *
     * @return
     */
    public List<SelecterAddBean> getSyllabusCourseList() {
        // Reset so that a rebuild without a match leaves no stale checked course.
        syllabusCourse = null;
        List<SelecterAddBean> selectableCourseList = getSelectedSyllabusCourseList();
        SelecterAddBean checkedCourse = getCheckedCourse();
        if (checkedCourse != null) {
            // The loop does not break, so with duplicate identifications the last match sets the
            // position.
            for (int i = 0; i < selectableCourseList.size(); i++) {//设置默认选中
                if ((checkedCourse).getDataBean().getIdentification() == selectableCourseList.get(i).getDataBean().getIdentification()) {
                    selectableCourseList.set(i, checkedCourse);
                    syllabusCourse = checkedCourse;
                    checkedCoursePosition = i;
                }
            }
        }
        // For example, 12 system and created courses give 13 items, the last being the add item;
        // at 50 or more courses no add item is added.
        if (selectableCourseList.size() < maxSelectedCount) {
            SelecterAddBean bean = new SelecterAddBean<>();
            SeleterAddBaseBean baseBean = new SeleterAddBaseBean();
            baseBean.setIdentification(-2);
            bean.setDataBean(baseBean);
            bean.setItemType(2);
            selectableCourseList.add(bean);
        }
        return selectableCourseList;
    }

    /**
     * 获取课表用到的选班级List
     *
     * @return
     */
    public List<SelecterAddBean> getSyllabusClazzList() {
        syllabusClazz = null;
        List<SelecterAddBean> selectedSyllabusClazzList = getSelectedSyllabusClazzList();
        SelecterAddBean checkedClazz = getCheckedClazz();
        // Unlike the course list, no add item is appended here and checkedClazzPosition is not
        // updated.
        if (checkedClazz == null) return selectedSyllabusClazzList;

        for (int i = 0; i < selectedSyllabusClazzList.size(); i++) {//设置默认选中
            if ((checkedClazz).getDataBean().getIdentification() == selectedSyllabusClazzList.get(i).getDataBean().getIdentification()) {
                selectedSyllabusClazzList.set(i, checkedClazz);
                syllabusClazz = checkedClazz;
            }
        }
        return selectedSyllabusClazzList;
    }

    public SelecterAddBean getSyllabusClazz() {
        return syllabusClazz;
    }

    public SelecterAddBean getSyllabusCourse() {
        return syllabusCourse;
    }

    /**
     * 获取班级用的提前创建好的选择课程列表
     */
    public List<SelecterAddBean> getSelectedSyllabusCourseList() {
        List<SelecterAddBean> selceterSubject = new ArrayList<>();
        // Reads the stored beans afresh on each call, so courses created since the constructor are
        // included.
        courseBeanList = PreferencesHelper.getInstance().getBean(ServerConstant.class).getSystemCourse();
        for (int i = 0; i < courseBeanList.size(); i++) {
            selceterSubject.add(new SelecterAddBean(courseBeanList.get(i)));
        }
        userCreateCourse = PreferencesHelper.getInstance().getBean(UserInfoResponse.class).getUserCreateCourse();
        for (int i = 0; i < userCreateCourse.size(); i++) {
            selceterSubject.add(new SelecterAddBean(userCreateCourse.get(i)));
        }
        return selceterSubject;
    }

    /**
     * 从本地缓存获取班级
     */
    public List<SelecterAddBean> getSelectedSyllabusClazzList() {
        List<SelecterAddBean> selecterAddBeans = new ArrayList<>();
        UserSyllabusConfigResponse userSyllabusConfigBean = PreferencesHelper.getInstance().getBean(UserSyllabusConfigResponse.class);
        // With no stored configuration the list is empty.
        if (userSyllabusConfigBean == null) return selecterAddBeans;
        for (int i = 0; i < userSyllabusConfigBean.getClazzes().size(); i++) {
            selecterAddBeans.add(new SelecterAddBean(userSyllabusConfigBean.getClazzes().get(i)));
        }
        return selecterAddBeans;
    }

    /**
     * 获取所有班级所有班级包含一个添加班级
     *
     * @param userClazzes
     * @return
     */
    public List<SelecterAddBean> getAllClass(UserClazzesResponse userClazzes) {
        // Built from the given response rather than the cache, keeping the response's order.
        List<SelecterAddBean> selceterSubjectClazz = new ArrayList<>();
        for (int i = 0; i < userClazzes.getClazzes().size(); i++) {
            selceterSubjectClazz.add(new SelecterAddBean(userClazzes.getClazzes().get(i)));
        }
        // Unlike getSyllabusClazzList, syllabusClazz is not reset first, so a previous value
        // survives when no class matches.
        SelecterAddBean checkedClazz = getCheckedClazz();
        if (checkedClazz != null) {
            for (int i = 0; i < selceterSubjectClazz.size(); i++) {//设置默认选中
                if ((checkedClazz).getDataBean().getIdentification() == selceterSubjectClazz.get(i).getDataBean().getIdentification()) {
                    selceterSubjectClazz.set(i, checkedClazz);
                    syllabusClazz = checkedClazz;
                    checkedClazzPosition = i;
                    mSelceterSubjectClazz.add(checkedClazz);
                }
            }
        }
        if (selceterSubjectClazz.size() < maxSelectedCount) {
            SelecterAddBean bean = new SelecterAddBean<>();
            SeleterAddBaseBean baseBean = new SeleterAddBaseBean();
            baseBean.setIdentification(-2);
            bean.setDataBean(baseBean);
            bean.setItemType(2);
            selceterSubjectClazz.add(bean);
        }
        return selceterSubjectClazz;
    }

    public List<SelecterAddBean> getClazzCourseList(ClazzCourseResponse clazzCourseResponse) {
        List<SelecterAddBean> selcetedSubjectList = new ArrayList<>();
        for (int i = 0; i < clazzCourseResponse.getCourses().size(); i++) {
            selcetedSubjectList.add(new SelecterAddBean(clazzCourseResponse.getCourses().get(i)));
        }
        // Same matching as getSyllabusCourseList, but over the courses of the given response and
        // without resetting syllabusCourse first.
        SelecterAddBean checkedCourse = getCheckedCourse();
        if (checkedCourse != null) {
            for (int i = 0; i < selcetedSubjectList.size(); i++) {//设置默认选中
                if ((checkedCourse).getDataBean().getIdentification() == selcetedSubjectList.get(i).getDataBean().getIdentification()) {
                    selcetedSubjectList.set(i, checkedCourse);
                    syllabusCourse = checkedCourse;
                    checkedCoursePosition = i;
                }
            }
        }
        if (selcetedSubjectList.size() < maxSelectedCount) {
            SelecterAddBean bean = new SelecterAddBean<>();
            SeleterAddBaseBean baseBean = new SeleterAddBaseBean();
            baseBean.setIdentification(-2);
            bean.setDataBean(baseBean);
            bean.setItemType(2);
            selcetedSubjectList.add(bean);
        }
        return selcetedSubjectList;
    }

    public List<SelecterAddBean> getmSelceterSubjectClazz() {
        return mSelceterSubjectClazz;
    }


    /**
     * 保存选中的班级
     *
     * @param selecterAddBeanList
     */
    public void saveSelceterSubject(List<SelecterAddBean> selecterAddBeanList) {
        List<ClassBean> classBeanList = new ArrayList<>();
        UserSyllabusConfigResponse userSelectCourse = PreferencesHelper.getInstance().getBean(UserSyllabusConfigResponse.class);
        if (userSelectCourse == null) {
            userSelectCourse = new UserSyllabusConfigResponse();
        }
        // Replaces only the stored classes and keeps the stored courses; every item must wrap a
        // ClassBean or the cast throws.
        for (int i = 0; i < selecterAddBeanList.size(); i++) {
            classBeanList.add((ClassBean) selecterAddBeanList.get(i).getDataBean());
        }
        userSelectCourse.setClazzes(classBeanList);
        PreferencesHelper.getInstance().saveBean(userSelectCourse);
    }

    /**
     * 保存选中班级
     *
     * @param classBean
     */
    public void saveCheckedClazz(ClassBean classBean) {
        // Loads the cache of the current role and updates only its class, so the remembered course
        // is kept. If no cache exists yet, a new one of the matching type is created.
        SyllabusConfigCache userSyllabusConfigCache;
        if (isManager)
            userSyllabusConfigCache = PreferencesHelper.getInstance().getBean(ManagerSyllabusConfigCache.class);
        else
            userSyllabusConfigCache = PreferencesHelper.getInstance().getBean(UserSyllabusConfigCache.class);
        if (userSyllabusConfigCache != null) {
            userSyllabusConfigCache.setSyllabusClazz(classBean);
            PreferencesHelper.getInstance().saveBean(userSyllabusConfigCache);
        } else {
            if (isManager)
                userSyllabusConfigCache = new ManagerSyllabusConfigCache();
            else
                userSyllabusConfigCache = new UserSyllabusConfigCache();
            userSyllabusConfigCache.setSyllabusClazz(classBean);
            PreferencesHelper.getInstance().saveBean(userSyllabusConfigCache);
        }
    }


    /**
     * 保存选中课程
     *
     * @param courseBean
     */
    public void saveCheckedCourse(CourseBean courseBean) {
        // Mirrors saveCheckedClazz for the course, leaving the remembered class untouched.
        SyllabusConfigCache userSyllabusConfigCache;
        if (isManager)
            userSyllabusConfigCache = PreferencesHelper.getInstance().getBean(ManagerSyllabusConfigCache.class);
        else
            userSyllabusConfigCache = PreferencesHelper.getInstance().getBean(UserSyllabusConfigCache.class);
        if (userSyllabusConfigCache != null) {
            userSyllabusConfigCache.setSyllabusCourse(courseBean);
            PreferencesHelper.getInstance().saveBean(userSyllabusConfigCache);
        } else {
            if (isManager)
                userSyllabusConfigCache = new ManagerSyllabusConfigCache();
            else
                userSyllabusConfigCache = new UserSyllabusConfigCache();
            userSyllabusConfigCache.setSyllabusCourse(courseBean);
            PreferencesHelper.getInstance().saveBean(userSyllabusConfigCache);
        }
    }


    /**
     * 获取上次选中的课程
     *
     * @return
     */
    public SelecterAddBean getCheckedCourse() {
        SyllabusConfigCache userSyllabusConfigCache;
        if (isManager) userSyllabusConfigCache = PreferencesHelper.getInstance().getBean(ManagerSyllabusConfigCache.class);
        else userSyllabusConfigCache = PreferencesHelper.getInstance().getBean(UserSyllabusConfigCache.class);
        if (userSyllabusConfigCache != null && userSyllabusConfigCache.getSyllabusCourse() != null) {
            // Wrapped as checked so that it shows as selected when swapped into a list.
            return new SelecterAddBean<>(true, userSyllabusConfigCache.getSyllabusCourse());
        }
        // Without a remembered course, a non-manager falls back to the first course of the user's
        // selection, while a manager gets null. An empty or null selection also yields null,
        // because the exception is swallowed.
        List<CourseBean> userSelectCourse = userInfoResponse.getUserSelectCourse();
        try {
            if(isManager)return null;
            return new SelecterAddBean<>(true, userSelectCourse.get(0));
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * 获取上次选中的班级
     *
     * @return
     */
    public SelecterAddBean getCheckedClazz() {
        SyllabusConfigCache userSyllabusConfigCache;
        if (isManager)
            userSyllabusConfigCache = PreferencesHelper.getInstance().getBean(ManagerSyllabusConfigCache.class);
        else
            userSyllabusConfigCache = PreferencesHelper.getInstance().getBean(UserSyllabusConfigCache.class);
        // Classes have no fallback: without a remembered class in the role's cache the result is
        // null.
        if (userSyllabusConfigCache != null && userSyllabusConfigCache.getSyllabusClazz() != null) {
            return new SelecterAddBean<>(true, userSyllabusConfigCache.getSyllabusClazz());
        }
        return null;
    }

    /**
     * 保存创建的课程
     *
     * @param courseBean
     */
    public void saveNewCreateCoures(CourseBean courseBean) {
        // Appends to the list read in the last getSelectedSyllabusCourseList call and saves it
        // inside the UserInfoResponse loaded by the constructor.
        userCreateCourse.add(courseBean);
        userInfoResponse.setUserCreateCourse(userCreateCourse);
        PreferencesHelper.getInstance().saveBean(userInfoResponse);
    }

    /**
     * Set only when a course list build finds the remembered course; 0 before any match.
     */
    public int getCheckedCoursePosition() {
        return checkedCoursePosition;
    }

    public int getCheckedClazzPosition() {
        return checkedClazzPosition;
    }
}

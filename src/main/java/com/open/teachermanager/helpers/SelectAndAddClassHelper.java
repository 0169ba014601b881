/*
 * Builds the class picker list from the ClassBeanData stored through PreferencesHelper. Every
 * created class becomes an item. A created class whose identification matches a selected class is
 * replaced by a checked item, which is also collected in the selected list. A trailing add item of
 * type 2 is appended while fewer than 50 items exist. New classes are appended to the created list
 * and the whole bean is saved back.
 */
package com.open.teachermanager.helpers;

import com.open.teachermanager.factory.bean.SelecterAddBean;
import com.open.tplibrary.factory.bean.ClassBean;
import com.open.tplibrary.factory.bean.ClassBeanData;
import com.open.tplibrary.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class SelectAndAddClassHelper {
    private List<SelecterAddBean> subjectBeanList = new ArrayList<>();
    private List<SelecterAddBean> selceterSubject = new ArrayList<>();
    List<ClassBean> classCreateBeanList = new ArrayList<>();
    List<ClassBean> classSeleteBeanList = new ArrayList<>();
    ClassBeanData classBeanData;

    public SelectAndAddClassHelper() {
        getClassData();
    }

    private void getClassData() {
        classBeanData = PreferencesHelper.getInstance().getBean(ClassBeanData.class);
        if (classBeanData != null) {
            classCreateBeanList = classBeanData.getClassCreateBeanList();
            classSeleteBeanList = classBeanData.getClassSeleBeanList();
            for (int i = 0; i < classCreateBeanList.size(); i++) {
                subjectBeanList.add(new SelecterAddBean(classCreateBeanList.get(i)));
                // The inner loop does not stop at a match, so several selected classes with the
                // same identification each add a checked item, and the last one stays in the list.
                for (int j = 0; j < classSeleteBeanList.size(); j++) {
                    if (classSeleteBeanList.get(j).getIdentification() == classCreateBeanList.get(i).getIdentification()) {
                        SelecterAddBean bean = new SelecterAddBean<>(true, classSeleteBeanList.get(j));
                        selceterSubject.add(bean);
                        subjectBeanList.set(i, bean);
                    }
                }
            }
        } else {
            classBeanData = new ClassBeanData();
        }

        // For example, 49 classes give 50 items including the add item, while 50 classes give no
        // add item.
        if (subjectBeanList.size() < 50) {
            SelecterAddBean bean = new SelecterAddBean<>();
            bean.setItemType(2);
            subjectBeanList.add(bean);
        }
    }

    public void saveNewCreateCoures(ClassBean classBean) {
        classCreateBeanList.add(classBean);
        classBeanData.setClassCreateBeanList(classCreateBeanList);
        PreferencesHelper.getInstance().saveBean(classBeanData);
    }


    public List<SelecterAddBean> getSubjectBeanList() {
        return subjectBeanList;
    }

    public List<SelecterAddBean> getSelceterSubject() {
        return selceterSubject;
    }

}

package com.open.teachermanager.factory.bean;

import com.open.tplibrary.factory.bean.ClassBean;

import java.util.List;

/**
 * Wraps a list of ClassBean named clazzes. The field is null until set, and the getter returns the
 * held list itself.
 */
public class UserClazzesResponse {
    List<ClassBean> clazzes;

    public List<ClassBean> getClazzes() {
        return clazzes;
    }

    public void setClazzes(List<ClassBean> clazzes) {
        this.clazzes = clazzes;
    }
}

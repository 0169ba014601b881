/*
 * Supplies CourseActivity with the course list of one study section grade, looked up in the
 * ServerConstant bean cached by PreferencesHelper; the presenter keeps no state of its own.
 */
package com.open.teachermanager.business.more;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.BasePresenter;
import com.open.tpcommon.factory.bean.ConstantBean;
import com.open.tpcommon.factory.bean.system.ServerConstant;
import com.open.tplibrary.factory.bean.CourseBean;
import com.open.tplibrary.utils.PreferencesHelper;

import java.util.ArrayList;
import java.util.List;

public class CoursePresenter extends BasePresenter<CourseActivity> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    /**
     * 获取字典表中的子选项
     */
    public List<CourseBean> getSubDictionaryList(int studySectionGradeId){

        List<CourseBean> courseList = new ArrayList<>();

        ServerConstant serverConstant = PreferencesHelper.getInstance().getBean(ServerConstant.class);
        if(serverConstant != null){
            List<ConstantBean> constantDic = serverConstant.getStudySectionGrade();

            if(constantDic != null){

                for(int i=0; i<constantDic.size(); i++){

                    ConstantBean constantBean = constantDic.get(i);
                    // The first grade entry whose identification equals the id wins, and its own
                    // course list is returned in place of the new ArrayList. With entries 1, 2 and
                    // 3 and id 2, the second entry's list comes back.
                    if(constantBean.getIdentification() == studySectionGradeId){
                        courseList=constantBean.getCourseList();
                        return courseList;
                    }
                }
            }
        }

        // Reached when nothing is cached, the grade list is absent, or no id matches. The caller
        // then gets an empty list, and its loops simply do nothing.
        return courseList;
    }

}

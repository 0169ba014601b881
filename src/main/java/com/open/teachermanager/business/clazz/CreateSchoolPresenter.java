/*
 * Gives CreateSchoolActivity a helper that packs school fields into a SchoolMsg.
 */
package com.open.teachermanager.business.clazz;

import android.os.Bundle;

import com.open.teachermanager.business.baseandcommon.BasePresenter;
import com.open.teachermanager.factory.bean.clazz.SchoolMsg;

public class CreateSchoolPresenter extends BasePresenter<CreateSchoolActivity>{
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    /**
     * Builds a new SchoolMsg on each call and validates nothing; schoolId is stored in the
     * address-code field.
     */
    public SchoolMsg getSchoolMsg(String schoolName,String schoolId,String center,int userCreate){
        SchoolMsg schoolMsg = new SchoolMsg();
        schoolMsg.setName(schoolName);
        schoolMsg.setAdressCode(schoolId);
        schoolMsg.setCenter(center);
        schoolMsg.setUserCreate(userCreate);
        return schoolMsg;
    }
}

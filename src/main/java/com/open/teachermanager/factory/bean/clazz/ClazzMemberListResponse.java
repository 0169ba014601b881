/*
 * Pairs information about one class with the list of its members; both fields are package-private,
 * so other packages reach them only through the getters and setters.
 */
package com.open.teachermanager.factory.bean.clazz;

import com.open.tpcommon.factory.bean.ClazzMemberBean;
import com.open.tpcommon.factory.bean.MemberListClazzInfoBean;

import java.util.List;

public class ClazzMemberListResponse {

    MemberListClazzInfoBean clazz;
    List<ClazzMemberBean> members;

    public List<ClazzMemberBean> getMembers() {
        return members;
    }

    public void setMembers(List<ClazzMemberBean> members) {
        this.members = members;
    }

    public MemberListClazzInfoBean getClazz() {
        return clazz;
    }

    public void setClazz(MemberListClazzInfoBean clazz) {
        this.clazz = clazz;
    }
}

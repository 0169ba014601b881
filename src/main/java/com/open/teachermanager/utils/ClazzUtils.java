/*
 * Keeps one app-wide list of selected class members that callers add to and clear. getSelectMember
 * hands out the live list, so changes through it reach every caller.
 */
package com.open.teachermanager.utils;

import com.open.tpcommon.factory.bean.ClazzMemberBean;

import java.util.ArrayList;

public class ClazzUtils {
    private static ClazzUtils mInstance;
    private ArrayList<ClazzMemberBean> selectMember = new ArrayList<>();

    private ClazzUtils() {
    }

    public static ClazzUtils getInstance() {
        if (mInstance == null) {
            synchronized (ClazzUtils.class) {
                if (mInstance == null) {
                    mInstance = new ClazzUtils();
                }
            }
        }
        return mInstance;
    }

    public ArrayList<ClazzMemberBean> getSelectMember() {
        return selectMember;
    }

    /**
     * No duplicate check: a member added twice appears twice.
     */
    public void selectMembers(ArrayList<ClazzMemberBean> list){
        selectMember.addAll(list);
    }
    public void selectMember(ClazzMemberBean member){
        selectMember.add(member);
    }

    public void clearSelectMember(){
        selectMember.clear();
    }
}

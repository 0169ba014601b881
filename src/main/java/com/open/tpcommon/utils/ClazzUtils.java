/*
 * Holds an app-wide list of selected class members behind a lazily created singleton. It also maps
 * a class's list position to one of five background, top-bar or head images, so consecutive
 * classes cycle through the same five looks. The member list lives as long as the singleton, so
 * selections stay between screens until clearSelectMember is called. Each image method takes the
 * position modulo 5, picks the matching resource, and falls back to the first variant when the
 * remainder is outside 0 to 4.
 */
package com.open.tpcommon.utils;

import com.open.tpcommon.R;
import com.open.tpcommon.factory.bean.ClazzMemberBean;
import com.open.tplibrary.utils.LogUtil;

import java.util.ArrayList;

public class ClazzUtils {

    /**
     * Private so that instances come only from getInstance.
     */
    private ClazzUtils(){

    }
    private static ClazzUtils mInstance ;

    /**
     * Shared selection. Additions accumulate across calls and duplicates are not filtered, so the
     * list must be cleared before a fresh selection or earlier picks remain.
     */
    private ArrayList<ClazzMemberBean> selectMember = new ArrayList<>();
    /**
     * Checks for null once without locking for the common case, then checks again inside the class
     * lock so a thread that waited does not replace an instance another thread has just created.
     */
    public static ClazzUtils getInstance(){
        if(mInstance==null){
            synchronized (ClazzUtils.class) {
                if (mInstance == null) {
                    mInstance = new ClazzUtils();
                }
            }

        }
        return mInstance;
    }

    /**
     * Returns the live list itself, so any change the caller makes changes the shared selection.
     */
    public ArrayList<ClazzMemberBean> getSelectMember() {
        return selectMember;
    }

    /**
     * Appends every element of data in order; a null argument makes ArrayList.addAll throw
     * NullPointerException.
     */
    public void selectMembers(ArrayList<ClazzMemberBean> data){
        selectMember.addAll(data);
    }

    public void selectMember(ClazzMemberBean bean){
        selectMember.add(bean);
    }

    public void clearSelectMember(){
        selectMember.clear();
    }


    /**
     * Example: position 7 gives 7 % 5 = 2 and returns the _2 background, and position 5 wraps to
     * 0. Java's remainder keeps the sign, so a negative position such as -3 gives -3, matches no
     * case and returns the first background through the fallback.
     */
    public int getClazzBg(int position){
       int positions = position%5;
        LogUtil.i("ClazzUtils"," getClazzBg getClazzBg = " + positions);
       switch (positions){
           case 0:
               return R.mipmap.bj_teacherhome_class;
           case 1:
               return R.mipmap.bj_teacherhome_class_1;
           case 2:
               return R.mipmap.bj_teacherhome_class_2;
           case 3:
               return R.mipmap.bj_teacherhome_class_3;
           case 4:
               return R.mipmap.bj_teacherhome_class_4;
       }
        return R.mipmap.bj_teacherhome_class;
    }

    /**
     * Same five-way cycle as getClazzBg, over the class background image set.
     */
    public int getClazzResBg(int position){
        int positions = position%5;
        LogUtil.i("ClazzUtils"," getClazzBg getClazzBg = " + positions);
        switch (positions){
            case 0:
                return R.mipmap.teacherhome_class_bg;
            case 1:
                return R.mipmap.teacherhome_class_bg_1;
            case 2:
                return R.mipmap.teacherhome_class_bg_2;
            case 3:
                return R.mipmap.teacherhome_class_bg_3;
            case 4:
                return R.mipmap.teacherhome_class_bg_4;
        }
        return R.mipmap.teacherhome_class_bg;
    }

    /**
     * Top-bar version of the same cycle; positions 0, 5 and 10 share one image.
     */
    public int getClazzTopBg(int position){
        int positions = position%5;
        LogUtil.i("ClazzUtils"," getClazzBg getClazzTopBg = " + positions);
        switch (positions){
            case 0:
                return R.mipmap.bj_class_top;
            case 1:
                return R.mipmap.bj_class_top_1;
            case 2:
                return R.mipmap.bj_class_top_2;
            case 3:
                return R.mipmap.bj_class_top_3;
            case 4:
                return R.mipmap.bj_class_top_4;
        }
        return R.mipmap.bj_class_top;
    }

    /**
     * Head image for the position, cycling through five variants like the other lookups.
     */
    public int getClazzHead(int position){
        int positions = position%5;
        LogUtil.i("ClazzUtils"," getClazzBg getClazzHeadBg = " + positions);
        switch (positions){
            case 0:
                return R.mipmap.img_teacherhome_class_head;
            case 1:
                return R.mipmap.img_teacherhome_class_head_1;
            case 2:
                return R.mipmap.img_teacherhome_class_head_2;
            case 3:
                return R.mipmap.img_teacherhome_class_head_3;
            case 4:
                return R.mipmap.img_teacherhome_class_head_4;
        }
        return R.mipmap.img_teacherhome_class_head;
    }


    public int getClazzHeadBg(int position){
        int positions = position%5;
        LogUtil.i("ClazzUtils"," getClazzBg getClazzHeadBg = " + positions);
        switch (positions){
            case 0:
                return R.mipmap.img_teacherhome_class;
            case 1:
                return R.mipmap.img_teacherhome_class_1;
            case 2:
                return R.mipmap.img_teacherhome_class_2;
            case 3:
                return R.mipmap.img_teacherhome_class_3;
            case 4:
                return R.mipmap.img_teacherhome_class_4;
        }
        return R.mipmap.img_teacherhome_class;
    }
    /**
     * Same indices as getClazzHeadBg, but resolved from drawable resources instead of mipmap.
     */
    public int getClazzHeadForDrawableBg(int position){
        int positions = position%5;
        LogUtil.i("ClazzUtils"," getClazzBg getClazzHeadBg = " + positions);
        switch (positions){
            case 0:
                return R.drawable.img_teacherhome_class;
            case 1:
                return R.drawable.img_teacherhome_class_1;
            case 2:
                return R.drawable.img_teacherhome_class_2;
            case 3:
                return R.drawable.img_teacherhome_class_3;
            case 4:
                return R.drawable.img_teacherhome_class_4;
        }
        return R.drawable.img_teacherhome_class;
    }

    /**
     * Drawable head image chosen by the same position modulo 5 rule.
     */
    public int getClazzHeadForBg(int position){
        int positions = position%5;
        LogUtil.i("ClazzUtils"," getClazzBg getClazzHeadBg = " + positions);
        switch (positions){
            case 0:
                return R.drawable.teacherhome_class_head;
            case 1:
                return R.drawable.teacherhome_class_head_1;
            case 2:
                return R.drawable.teacherhome_class_head_2;
            case 3:
                return R.drawable.teacherhome_class_head_3;
            case 4:
                return R.drawable.teacherhome_class_head_4;
        }
        return R.drawable.teacherhome_class_head;
    }

}

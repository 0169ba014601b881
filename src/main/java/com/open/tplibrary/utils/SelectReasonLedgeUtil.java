/*
 * Holds the user's current selection as one shared instance: a single chosen wrong cause and a
 * list of chosen child knowledge points. Screens set, read and clear these through the instance,
 * so every caller sees the same state. The getters hand out the live objects rather than copies.
 */
package com.open.tplibrary.utils;

import com.open.tplibrary.factory.bean.KnowLedgeEntity;
import com.open.tplibrary.factory.bean.WrongCauseEntity;

import java.util.ArrayList;

/**
 * FileName: SelectReasonLedgeUtil
 *
 * @Description: 存放选中的错误原因（单选）与子知识点
 */

public class SelectReasonLedgeUtil {

    private static SelectReasonLedgeUtil mInstance;
    /**
     * 单选的错误原因
     */
    private WrongCauseEntity currentSelectWrongCauseEntity = null;

    /**
     * 子知识点
     */
    private ArrayList<KnowLedgeEntity.ChildrenKonwLedgeBean> selectMember = new ArrayList<>();

    private SelectReasonLedgeUtil() {
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from creating two instances.
     */
    public static SelectReasonLedgeUtil getInstance() {
        if (null == mInstance) {
            synchronized (SelectReasonLedgeUtil.class) {
                if (null == mInstance) {
                    mInstance = new SelectReasonLedgeUtil();
                }
            }
        }

        return mInstance;
    }

    public void setCurrentSelectWrongCauseEntity(WrongCauseEntity entity) {
        currentSelectWrongCauseEntity = entity;
    }

    public WrongCauseEntity getCurrentSelectWrongCauseEntity() {
        return currentSelectWrongCauseEntity;
    }

    public void clearCurrentSelectWrongCauseEntity() {
        currentSelectWrongCauseEntity = null;
    }

    /**
     * 获取被选中的子知识点
     */
    public ArrayList<KnowLedgeEntity.ChildrenKonwLedgeBean> getChildrenKonwLedgeBean() {
        // The caller gets the stored list itself, so edits to it change the selection directly.
        return selectMember;
    }

    /**
     * 添加一个被选中的知识点
     */
    public void selectChildrenKonwLedgeBean(KnowLedgeEntity.ChildrenKonwLedgeBean childrenKonwLedgeBean) {
        // No duplicate check is made; adding the same bean twice stores it twice.
        selectMember.add(childrenKonwLedgeBean);
    }

    /**
     * 从选中的知识点中取消一个
     */
    public void removeChildrenKonwLedgeBean(KnowLedgeEntity.ChildrenKonwLedgeBean childrenKonwLedgeBean) {
        // ArrayList.remove(Object) drops only the first element equal to the argument.
        selectMember.remove(childrenKonwLedgeBean);
    }

    /**
     * 清空选中的知识点
     */
    public void clearChildrenKonwLedgeBean() {
        // A new list replaces the old one, so a list obtained earlier from the getter keeps its
        // old contents.
        selectMember = new ArrayList<>();
    }

}

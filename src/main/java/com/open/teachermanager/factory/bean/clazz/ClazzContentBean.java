/*
 * Extends the shared class item bean with the extra fields a class list entry carries: an ordering
 * value, a grade id, a member limit and current member count, a join flag and a banner string.
 */
package com.open.teachermanager.factory.bean.clazz;

import com.open.tpcommon.factory.bean.ClazzItemBean;

public class ClazzContentBean extends ClazzItemBean {
    private long orderList;
    private int gradeId;
    /**
     * maxCount and memberCount are stored independently, and nothing here keeps memberCount at or
     * below maxCount.
     */
    private int maxCount;
    private int memberCount;
    /**
     * Kept as an int rather than a boolean, and the getter returns the raw value.
     */
    private int isJoin;
    private String banner;

    public long getOrderList() {
        return orderList;
    }

    public void setOrderList(long orderList) {
        this.orderList = orderList;
    }

    public int getGradeId() {
        return gradeId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public int getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(int isJoin) {
        this.isJoin = isJoin;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }
}

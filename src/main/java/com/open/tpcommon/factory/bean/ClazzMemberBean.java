package com.open.tpcommon.factory.bean;

import java.io.Serializable;

/**
 * 班级成员类
 */
public class ClazzMemberBean implements Serializable {

    private int userLevel;

    /**
     * Default 1; getMemberType reports this value only while userType is null.
     */
    int memberType = 1;

    /**
     * Starts empty rather than null, but the constructors and setAvatar may still store null.
     */
    String avatar = "";

    String memberName;

    /**
     * UI selection state; equals and hashCode ignore it, so toggling it keeps set membership.
     */
    boolean isSelect = false;

    private long orderList;

    private int userId;

    private int clazzId;

    private String clazzRemarkName;

    private String userRemarkName;

    private String userNickName;

    private int isManager;
    /* 家长 parent / 老师 teacher */
    private String userType;

    private int identification;


    public ClazzMemberBean() {
    }

    /**
     * The memberType passed here is reported by getMemberType while userType is unset; once
     * userType is set, the getter derives the value from it.
     */
    public ClazzMemberBean(int memberType, String avatar, String memberName) {
        this.memberType = memberType;
        this.avatar = avatar;
        this.memberName = memberName;
    }

    public ClazzMemberBean(String avatar, String memberName) {
        this.avatar = avatar;
        this.memberName = memberName;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }


    public String getMemberName() {
        // Built from the remark and nickname; a bean with neither (one given its name by the
        // constructor or setMemberName) returns the stored name. A null part shows as the text
        // "null", e.g. remark "Ann" and nickname null give "Ann(null)".
        if (userRemarkName == null && userNickName == null) {
            return memberName;
        }
        return userRemarkName + "(" + userNickName + ")";
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getMemberType() {
        // With userType null the constructor or setter value is kept. Otherwise only the exact
        // lowercase "teacher" gives 1; any other value, including "Teacher", gives 2.
        if (userType == null) {
            return memberType;
        }
        if ("teacher".equals(userType)) {
            memberType = 1;
        } else {
            memberType = 2;
        }

        //1：老师 2：家长
        return memberType;
    }

    /**
     * Takes effect only while userType is null, because getMemberType otherwise derives the
     * value from userType.
     */
    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public long getOrderList() {
        return orderList;
    }

    public void setOrderList(long orderList) {
        this.orderList = orderList;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getClazzId() {
        return clazzId;
    }

    public void setClazzId(int clazzId) {
        this.clazzId = clazzId;
    }

    public String getClazzRemarkName() {
        return clazzRemarkName;
    }

    public void setClazzRemarkName(String clazzRemarkName) {
        this.clazzRemarkName = clazzRemarkName;
    }

    public String getUserRemarkName() {
        return userRemarkName;
    }

    public void setUserRemarkName(String userRemarkName) {
        this.userRemarkName = userRemarkName;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public int getIsManager() {
        return isManager;
    }

    public void setIsManager(int isManager) {
        this.isManager = isManager;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public int getIdentification() {
        return identification;
    }

    public void setIdentification(int identification) {
        this.identification = identification;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ClazzMemberBean that = (ClazzMemberBean) o;

        // Equality uses only userId, clazzId, identification and userType; names, avatar and
        // selection play no part.
        if (userId != that.userId) return false;
        if (clazzId != that.clazzId) return false;
        if (identification != that.identification) return false;
        return userType != null ? userType.equals(that.userType) : that.userType == null;
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, in the usual 31-multiplier pattern, so equal
        // objects hash the same.
        int result = userId;
        result = 31 * result + clazzId;
        result = 31 * result + (userType != null ? userType.hashCode() : 0);
        result = 31 * result + identification;
        return result;
    }

    @Override
    public String toString() {
        // Prints the memberName field as last stored, which may differ from what getMemberName
        // would return now.
        return "ClazzMemberBean{" +
                "memberType=" + memberType +
                ", avatar='" + avatar + '\'' +
                ", memberName='" + memberName + '\'' +
                ", isSelect=" + isSelect +
                ", orderList=" + orderList +
                ", userId=" + userId +
                ", clazzId=" + clazzId +
                ", clazzRemarkName='" + clazzRemarkName + '\'' +
                ", userRemarkName='" + userRemarkName + '\'' +
                ", userNickName='" + userNickName + '\'' +
                ", isManager=" + isManager +
                ", userType='" + userType + '\'' +
                ", identification=" + identification +
                '}';
    }
}

/*
 * Holds one class notice as a mutable bean: creator details, content and attached pictures, sign
 * and look user lists with their counts, reply data, an activity, and urge and expiry times. Each
 * field has a plain getter and setter that store and return values as given, so lists are shared
 * with the caller. NotifyListResponse uses this class as its list item type. Unset numbers read as
 * 0 and objects read as null.
 */
package com.open.tpcommon.factory.bean.notify;

import com.open.tpcommon.factory.bean.UserInfoBean;
import com.open.tplibrary.common.view.ninegrid.ImageInfo;
import com.open.tplibrary.factory.bean.activities.ActivitiesBean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance succeeds only if every non-null referenced object, including list
 * elements, is serializable. No serialVersionUID is declared, so changing the members changes the
 * derived one and breaks previously serialized forms.
 */
public class ClazzNotify implements Serializable {
    private int createrId;
    private long time;
    /**
     * These lists sit beside the count fields signedRecipients, totalRecipients, lookCount and
     * unLookCount, which are set on their own, and no count is tied to a list size.
     */
    private List<UserInfoBean> signedUsers;//已签到
    private List<UserInfoBean> unSignedUsers;//未签到
    private List<UserInfoBean> lookUsers;//已经查看
    private List<UserInfoBean> unLookUsers;
    private ActivitiesBean activity;
    private int userLevel;
    /**
     * This flag is an int rather than a boolean, so its accessor is getIsCurrentUserNeedSign.
     */
    private int isCurrentUserNeedSign;

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    private int repliable; //是否显示咨询：
    private int lookCount; //已查看人数
    private int unLookCount; //未查看人数
    /**
     * Unlike lookCount, this value is a String, so numeric use needs parsing and must handle null.
     */
    private String currentUserLookCount; //已查看人数

    private String createrNickname;//发布者名字
    private String createrAvatar; //发布者头像

    /**
     * signExpiration, time and lastUrgeTime are raw longs, and this class does no time conversion
     * on any of them.
     */
    private long signExpiration;
    private int sign;
    /**
     * noticeId is an int here while NoticeIdRequest holds a long, so passing it there widens
     * implicitly, but copying back needs a cast.
     */
    private int noticeId;
    private String content;
    private int signedRecipients;
    private int replyCount;
    private int looked;
    private int signable;


    public int getLooked() {
        return looked;
    }

    public void setLooked(int looked) {
        this.looked = looked;
    }

    private List<ImageInfo> attachPic;
    /**
     * clazzId is an int here but a long in NotifyListRequest and MsgDetailsBean.
     */
    private int clazzId;

    private long lastUrgeTime;

    public long getLastUrgeTime() {
        return lastUrgeTime;
    }

    public void setLastUrgeTime(long lastUrgeTime) {
        this.lastUrgeTime = lastUrgeTime;
    }

    public String getCreaterNickname() {
        return createrNickname;
    }

    public void setCreaterNickname(String createrNickname) {
        this.createrNickname = createrNickname;
    }

    public int getTotalRecipients() {
        return totalRecipients;
    }

    public void setTotalRecipients(int totalRecipients) {
        this.totalRecipients = totalRecipients;
    }

    /**
     * This field is declared after its accessors, which Java allows because a field is visible to
     * every method in the class body regardless of position.
     */
    private int totalRecipients;


    public int getUnLookCount() {
        return unLookCount;
    }

    public void setUnLookCount(int unLookCount) {
        this.unLookCount = unLookCount;
    }

    public int getSignable() {
        return signable;
    }

    public void setSignable(int signable) {
        this.signable = signable;
    }

    public String getCreaterAvatar() {
        return createrAvatar;
    }

    public void setCreaterAvatar(String createrAvatar) {
        this.createrAvatar = createrAvatar;
    }

    public long getSignExpiration() {
        return signExpiration;
    }

    public void setSignExpiration(long signExpiration) {
        this.signExpiration = signExpiration;
    }

    public int getSign() {
        return sign;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public int getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


    public int getSignedRecipients() {
        return signedRecipients;
    }

    public void setSignedRecipients(int signedRecipients) {
        this.signedRecipients = signedRecipients;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getClazzId() {
        return clazzId;
    }

    public void setClazzId(int clazzId) {
        this.clazzId = clazzId;
    }

    public List<ImageInfo> getAttachPic() {
        return attachPic;
    }

    public void setAttachPic(List<ImageInfo> attachPic) {
        this.attachPic = attachPic;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getCreaterId() {
        return createrId;
    }

    public void setCreaterId(int createrId) {
        this.createrId = createrId;
    }

    public int getRepliable() {
        return repliable;
    }

    public void setRepliable(int repliable) {
        this.repliable = repliable;
    }

    public int getLookCount() {
        return lookCount;
    }

    public void setLookCount(int lookCount) {
        this.lookCount = lookCount;
    }

    public List<UserInfoBean> getLookUsers() {
        return lookUsers;
    }

    public void setLookUsers(List<UserInfoBean> lookUsers) {
        this.lookUsers = lookUsers;
    }

    public List<UserInfoBean> getUnLookUsers() {
        return unLookUsers;
    }

    public void setUnLookUsers(List<UserInfoBean> unLookUsers) {
        this.unLookUsers = unLookUsers;
    }

    public List<UserInfoBean> getSignedUsers() {
        return signedUsers;
    }

    public void setSignedUsers(List<UserInfoBean> signedUsers) {
        this.signedUsers = signedUsers;
    }

    public List<UserInfoBean> getUnSignedUsers() {
        return unSignedUsers;
    }

    public void setUnSignedUsers(List<UserInfoBean> unSignedUsers) {
        this.unSignedUsers = unSignedUsers;
    }

    public String getCurrentUserLookCount() {
        return currentUserLookCount;
    }

    public void setCurrentUserLookCount(String currentUserLookCount) {
        this.currentUserLookCount = currentUserLookCount;
    }

    public ActivitiesBean getActivity() {
        return activity;
    }

    public void setActivity(ActivitiesBean activity) {
        this.activity = activity;
    }

    public int getIsCurrentUserNeedSign() {
        return isCurrentUserNeedSign;
    }

    public void setIsCurrentUserNeedSign(int isCurrentUserNeedSign) {
        this.isCurrentUserNeedSign = isCurrentUserNeedSign;
    }
}

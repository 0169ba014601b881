/*
 * Holds one posted message as listed from the server: author, crowd and class ids, images or a
 * video, first-level comments, like and collect flags with their counts, and an optional activity.
 * It extends WrongPushEntity, whose userId, avatar, content and orderList fields it reads, and it
 * meets the OrderList interface by exposing the inherited orderList. Most fields are public and
 * also have a getter and setter pair, so both routes reach the same value. The rest are private
 * and reachable only through their accessors.
 */
package com.open.tpcommon.factory.bean.speak;

import com.open.tpcommon.factory.bean.Reply1;
import com.open.tpcommon.factory.bean.WrongPushEntity;
import com.open.tplibrary.common.view.ninegrid.ImageInfo;
import com.open.tplibrary.factory.bean.activities.ActivitiesBean;
import com.open.tplibrary.factory.bean.base.OrderList;

import java.io.Serializable;
import java.util.List;

public class BroadSpeak extends WrongPushEntity implements Serializable,OrderList {

    public String userNickname; //用户昵称
    public int isTop; //是否为置顶
    public long dateTime; //时间戳
    /**
     * crowdId, crowdName, crowdType and crowdExtId together identify the crowd; crowdType is a
     * String, unlike the numeric ids.
     */
    public long crowdId;
    public String crowdName;
    public long clazzId; //班级id
    /**
     * Left null until set, as is commentList, so callers must check for null before iterating
     * either list.
     */
    public List<ImageInfo> attachPic;
    public int topicId;
    public List<Reply1> commentList;
    /**
     * isLike and isCollect are int flags. Changing them through the setters never adjusts
     * supportCount or reviewCount, which must be updated on their own.
     */
    public int isLike;
    public int isCollect;
    public int supportCount;
    public int reviewCount;

    /**
     * The video link and its cover image are private, so only their accessors reach them, and
     * toString leaves both out.
     */
    private String videoUrl;
    private ImageInfo videoPic;

    private int index;

    private int flayType;

    private int hotStatus;

    private int userTopicMedal;

    private int isManager;

    private float score;

    private int userLevel;

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getUserTopicMedal() {
        return userTopicMedal;
    }

    public void setUserTopicMedal(int userTopicMedal) {
        this.userTopicMedal = userTopicMedal;
    }

    public int getIsManager() {
        return isManager;
    }

    public void setIsManager(int isManager) {
        this.isManager = isManager;
    }

    public int getHotStatus() {
        return hotStatus;
    }

    public void setHotStatus(int hotStatus) {
        this.hotStatus = hotStatus;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getFlayType() {
        return flayType;
    }

    public void setFlayType(int flayType) {
        this.flayType = flayType;
    }

    /**
     * Reads and writes the orderList field inherited from WrongPushEntity, which is how OrderList
     * callers see this post's value.
     */
    @Override
    public long getOrderList() {
        return orderList;
    }

    @Override
    public void setOrderList(long orderList) {
        this.orderList = orderList;
    }

    public ImageInfo getVideoPic() {
        return videoPic;
    }

    public void setVideoPic(ImageInfo videoPic) {
        this.videoPic = videoPic;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public long getCrowdId() {
        return crowdId;
    }

    public void setCrowdId(long crowdId) {
        this.crowdId = crowdId;
    }

    public String getCrowdName() {
        return crowdName;
    }

    public void setCrowdName(String crowdName) {
        this.crowdName = crowdName;
    }

    public List<ImageInfo> getAttachPic() {
        return attachPic;
    }

    public void setAttachPic(List<ImageInfo> attachPic) {
        this.attachPic = attachPic;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public List<Reply1> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<Reply1> commentList) {
        this.commentList = commentList;
    }

    public int getIsLike() {
        return isLike;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public int getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(int supportCount) {
        this.supportCount = supportCount;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    public long getClazzId() {
        return clazzId;
    }

    public void setClazzId(long clazzId) {
        this.clazzId = clazzId;
    }

    /**
     * These accessors sit above the crowdType declaration; Java allows this because field order
     * only matters for initializers.
     */
    public String getCrowdType() {
        return crowdType;
    }

    public void setCrowdType(String crowdType) {
        this.crowdType = crowdType;
    }

    public String crowdType;
    public long crowdExtId;

    public long getCrowdExtId() {
        return crowdExtId;
    }

    public void setCrowdExtId(long crowdExtId) {
        this.crowdExtId = crowdExtId;
    }

    /**
     * Stays null until setActivity is called; it is not part of toString.
     */
    private ActivitiesBean activity;

    public ActivitiesBean getActivity() {
        return activity;
    }

    public void setActivity(ActivitiesBean activity) {
        this.activity = activity;
    }

    /**
     * Prints the inherited userId, avatar, content and orderList alongside most public fields.
     * crowdType, crowdExtId and every private field, such as score and activity, are omitted.
     */
    @Override
    public String toString() {
        return "BroadSpeak{" +
                "userId='" + userId + '\'' +
                ", userNickname='" + userNickname + '\'' +
                ", isTop=" + isTop +
                ", avatar='" + avatar + '\'' +
                ", dateTime=" + dateTime +
                ", content='" + content + '\'' +
                ", crowdId=" + crowdId +
                ", crowdName='" + crowdName + '\'' +
                ", clazzId=" + clazzId +
                ", attachPic=" + attachPic +
                ", topicId=" + topicId +
                ", commentList=" + commentList +
                ", isLike=" + isLike +
                ", isCollect=" + isCollect +
                ", supportCount=" + supportCount +
                ", reviewCount=" + reviewCount +
                ", orderList=" + orderList +
                '}';
    }
}
